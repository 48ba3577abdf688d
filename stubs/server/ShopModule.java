// Stand-in for the shipnet app's server (not available here): /App/Shop/apply, order, checkCode (opening a shop; payments stay unpaid).
package server;

final class ShopModule {

    private final Store store;

    ShopModule(StandInServer server) {
        store = server.store();
    }
}
