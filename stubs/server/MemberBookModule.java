// Stand-in for the shipnet app's server (not available here): /App/MemberBook/* (each member's contact book).
package server;

final class MemberBookModule {

    private final Store store;

    MemberBookModule(StandInServer server) {
        store = server.store();
    }
}
