// Stand-in for the shipnet app's server (not available here): /App/News/* (tenders, procurement, new ships, recruitment; follow) and /App/Demand/* (free customisation).
package server;

final class NewsModule {

    private final Store store;

    NewsModule(StandInServer server) {
        store = server.store();
    }
}
