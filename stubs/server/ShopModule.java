// Stand-in for the shipnet app's server (not available here): /App/Shop/apply, order, checkCode (opening a shop; payments stay unpaid).
package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * /App/Shop/apply (m_id, ms_company, ms_tel, ms_name, ms_stype_id): the member's one shop, applied and unpaid
 * (ms_state "0"); a second application is refused. /App/Shop/order (m_id): a new unpaid order for opening the
 * member's shop (shop_order: mso_id, mso_member_id, mso_shop_id, mso_price, mso_code, mso_state "0",
 * mso_addtime) with its WeChat Pay request {order:{mso_id, mso_price}, wechat:{partnerid, prepayid, noncestr,
 * timestamp, sign}}. /App/Shop/checkCode (code, oid): another member's invitation code makes a new order at the
 * lower price of data.json's shop_prices; any other code is refused. WeChat Pay is not here: no order is ever paid.
 */
final class ShopModule {

    private final Store store;
    private final JsonObject prices;

    ShopModule(StandInServer server) {
        store = server.store();
        prices = server.data().json().getAsJsonObject("shop_prices");
        server.on("/App/Shop/apply", this::apply);
        server.on("/App/Shop/order", this::order);
        server.on("/App/Shop/checkCode", this::checkCode);
    }

    private Table orders() {
        return store.table("shop_order", "mso_id");
    }

    private Object apply(Request r) throws Refusal {
        String mid = r.need("m_id", "请先登录");
        if (store.member(mid) == null) {
            throw new Refusal(Refusal.MISSING, "用户不存在");
        }
        if (store.shopOf(mid) != null) {
            throw new Refusal("您已申请过店铺");
        }
        JsonObject shop = new JsonObject();
        shop.addProperty("ms_member_id", mid);
        shop.addProperty("ms_stype_id", r.need("ms_stype_id", "请选择分类"));
        shop.addProperty("ms_stype_name", typeName(r.get("ms_stype_id").trim()));
        shop.addProperty("ms_logo", "");
        shop.addProperty("ms_company", r.need("ms_company", "请填写全部信息"));
        shop.addProperty("ms_about", "");
        shop.addProperty("ms_tel", r.need("ms_tel", "请填写全部信息"));
        shop.addProperty("ms_name", r.need("ms_name", "请填写全部信息"));
        shop.addProperty("ms_email", "");
        shop.addProperty("ms_address1", "");
        shop.addProperty("ms_address2", "");
        shop.addProperty("ms_state", "0");
        shop.addProperty("ms_stime", "");
        shop.addProperty("ms_etime", "");
        shop.addProperty("ms_addtime", Store.now());
        store.shops().insert(shop);
        return null;
    }

    private String typeName(String s2Id) {
        for (JsonElement one : store.data().shopCategories()) {
            for (JsonElement two : one.getAsJsonObject().getAsJsonArray("s1_list")) {
                if (s2Id.equals(Store.str(two.getAsJsonObject(), "s2_id"))) {
                    return Store.str(two.getAsJsonObject(), "s2_name");
                }
            }
        }
        return "";
    }

    private Object order(Request r) throws Refusal {
        String mid = r.need("m_id", "请先登录");
        JsonObject shop = store.shopOf(mid);
        if (shop == null) {
            throw new Refusal(Refusal.MISSING, "请先申请店铺");
        }
        return answer(newOrder(mid, Store.str(shop, "ms_id"), Store.str(prices, "price"), ""));
    }

    private Object checkCode(Request r) throws Refusal {
        JsonObject old = orders().get(r.get("oid").trim());
        if (old == null || !"0".equals(Store.str(old, "mso_state"))) {
            throw new Refusal(Refusal.MISSING, "订单不存在");
        }
        String mid = Store.str(old, "mso_member_id");
        JsonObject inviter = store.memberByCode(r.need("code", "请输入邀请码").toUpperCase());
        if (inviter == null || mid.equals(Store.str(inviter, "m_id"))) {
            throw new Refusal("邀请码错误");
        }
        return answer(newOrder(mid, Store.str(old, "mso_shop_id"), Store.str(prices, "code_price"),
                Store.str(inviter, "m_code")));
    }

    private JsonObject newOrder(String mid, String shopId, String price, String code) {
        JsonObject o = new JsonObject();
        o.addProperty("mso_member_id", mid);
        o.addProperty("mso_shop_id", shopId);
        o.addProperty("mso_price", price);
        o.addProperty("mso_code", code);
        o.addProperty("mso_state", "0");
        o.addProperty("mso_addtime", Store.now());
        return orders().insert(o);
    }

    /** The order with the pay request the app hands to the WeChat SDK (made here, as WeChat is not). */
    private static JsonObject answer(JsonObject o) {
        JsonObject order = new JsonObject();
        order.addProperty("mso_id", Store.str(o, "mso_id"));
        order.addProperty("mso_price", Store.str(o, "mso_price"));
        JsonObject answer = new JsonObject();
        answer.add("order", order);
        answer.add("wechat", CheckModule.wechatPay("1900000109", Store.str(o, "mso_id")));
        return answer;
    }
}
