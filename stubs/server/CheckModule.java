// Stand-in for the shipnet app's server (not available here): /App/Check/* (certification monitoring) and /App/Invoice/* (invoice titles).
package server;

final class CheckModule {

    private final Store store;

    CheckModule(StandInServer server) {
        store = server.store();
    }
}
