// Stand-in for the shipnet app's server (not available here): /App/Supplier/*, /App/ShopGoods/*, /App/ShopSample/*, /App/ShopAchievement/*, /App/ShopLink/*, /App/Collection/* and /App/Shop/editShop (shops and suppliers).
package server;

final class SupplierModule {

    private final Store store;

    SupplierModule(StandInServer server) {
        store = server.store();
    }
}
