// Stand-in for the shipnet app's server (not available here): /App/Speed/* (progress records), /App/Money/* (money-back records) and /App/Tracking/processState (the process nodes they share with orders).
package server;

final class ProcessModule {

    private final Store store;

    ProcessModule(StandInServer server) {
        store = server.store();
    }
}
