// Stand-in for the shipnet app's server (not available here): /App/Shop/getShopInfo and /App/Shop/getOpenTime (a member's shop and its service period).
package server;

import com.google.gson.JsonObject;

/**
 * /App/Shop/getShopInfo (m_id): the member's shop (ms_* fields; ms_state "0" applied and unpaid, "1" open), refused
 * when the member has none. /App/Shop/getOpenTime (query mid, a GET the app parses itself, so it always carries
 * data): {status, stime, etime}, status 1 with the period when the shop is open, else -1 and empty times.
 */
final class ShopInfoModule {

    private final Store store;

    ShopInfoModule(StandInServer server) {
        store = server.store();
        server.on("/App/Shop/getShopInfo", this::getShopInfo);
        server.on("/App/Shop/getOpenTime", this::getOpenTime);
    }

    private Object getShopInfo(Request r) throws Refusal {
        String mid = r.need("m_id", "请先登录");
        if (store.member(mid) == null) {
            throw new Refusal(Refusal.MISSING, "用户不存在");
        }
        JsonObject shop = store.shopOf(mid);
        if (shop == null) {
            throw new Refusal(Refusal.MISSING, "尚未开通店铺");
        }
        return shop.deepCopy();
    }

    private Object getOpenTime(Request r) {
        JsonObject shop = store.shopOf(r.get("mid").trim());
        JsonObject answer = new JsonObject();
        boolean open = shop != null && "1".equals(Store.str(shop, "ms_state"));
        answer.addProperty("status", open ? 1 : -1);
        answer.addProperty("stime", open ? Store.str(shop, "ms_stime") : "");
        answer.addProperty("etime", open ? Store.str(shop, "ms_etime") : "");
        return answer;
    }
}
