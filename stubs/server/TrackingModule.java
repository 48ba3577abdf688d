// Stand-in for the shipnet app's server (not available here): /App/Tracking/* (projects, orders and their process nodes).
package server;

final class TrackingModule {

    private final Store store;

    TrackingModule(StandInServer server) {
        store = server.store();
    }
}
