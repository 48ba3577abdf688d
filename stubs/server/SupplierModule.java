// Stand-in for the shipnet app's server (not available here): /App/Supplier/*, /App/ShopGoods/*, /App/ShopSample/*, /App/ShopAchievement/*, /App/ShopLink/*, /App/Collection/* and /App/Shop/editShop (shops and suppliers).
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;

/**
 * The supplier directory lists the open shops (ms_state "1") by their category (ms_stype_id, a level-2 id of
 * the shop categories). Each shop keeps its products (msg_*), samples (mss_*, with mss_file [{name, file}]),
 * achievements (msa_*) and contact people (msl_*), all tied to the shop by *_member_shop_id; only open shops
 * are shown or managed. Files are kept as paths and answered as absolute URLs (Store.media), except the shop
 * logo of /App/Shop/getShopInfo, which the app prefixes itself. /App/Collection/collect toggles a favourite and
 * answers Refusal.OFF when it removed one; /App/Supplier/result counts the words searched for the hot words.
 */
final class SupplierModule {

    private final Store store;
    private final Data data;
    private final Table goods;
    private final Table samples;
    private final Table achievements;
    private final Table links;
    private final Table favourites;
    private final Table words;

    SupplierModule(StandInServer server) {
        store = server.store();
        data = server.data();
        goods = store.table("shop_goods", "msg_id");
        samples = store.table("shop_sample", "mss_id");
        achievements = store.table("shop_achievement", "msa_id");
        links = store.table("shop_link", "msl_id");
        favourites = store.table("collection", "c_id");
        words = store.table("supplier_search", "s_id");

        server.on("/App/Supplier/type", this::type);
        server.on("/App/Supplier/index", this::index);
        server.on("/App/Supplier/more", r -> shopRows(openShops(r.need("s2_id", "请选择分类"), null)));
        server.on("/App/Supplier/search", this::hotWords);
        server.on("/App/Supplier/result", this::result);
        server.on("/App/Supplier/detail", this::detail);
        server.on("/App/Supplier/goods", r -> goodsOf(openShop(r.get("ms_id"))));
        server.on("/App/Supplier/sample", r -> samplesOf(openShop(r.get("ms_id"))));
        server.on("/App/Supplier/achievement", r -> achievementsOf(openShop(r.get("ms_id"))));
        server.on("/App/Supplier/link", this::link);
        server.on("/App/Supplier/goodsDetail", r -> goodsView(record(goods, r.get("msg_id"), "产品不存在")));
        server.on("/App/Supplier/sampleDetail", r -> sampleView(record(samples, r.get("mss_id"), "样品不存在")));

        server.on("/App/Collection/collect", this::collect);
        server.on("/App/Collection/index", this::favouriteList);
        server.on("/App/Shop/editShop", this::editShop);

        server.on("/App/ShopGoods/index", r -> goodsOf(openShop(r.get("ms_id"))));
        server.on("/App/ShopGoods/detail", r -> goodsView(record(goods, r.get("msg_id"), "产品不存在")));
        server.on("/App/ShopGoods/add", r -> saveGoods(r, newRow("msg", openShop(r.get("ms_id")))));
        server.on("/App/ShopGoods/edit", r -> saveGoods(r, record(goods, r.get("msg_id"), "产品不存在")));
        server.on("/App/ShopGoods/del", r -> delete(goods, r.get("msg_id"), "产品不存在"));

        server.on("/App/ShopAchievement/index", r -> achievementsOf(openShop(r.get("ms_id"))));
        server.on("/App/ShopAchievement/detail", r -> record(achievements, r.get("msa_id"), "业绩不存在").deepCopy());
        server.on("/App/ShopAchievement/add",
                r -> saveAchievement(r, newRow("msa", openShop(r.get("msa_member_shop_id")))));
        server.on("/App/ShopAchievement/edit",
                r -> saveAchievement(r, record(achievements, r.get("msa_id"), "业绩不存在")));
        server.on("/App/ShopAchievement/del", r -> delete(achievements, r.get("msa_id"), "业绩不存在"));

        server.on("/App/ShopSample/index", r -> samplesOf(openShop(r.get("ms_id"))));
        server.on("/App/ShopSample/detail", r -> sampleView(record(samples, r.get("mss_id"), "样品不存在")));
        server.on("/App/ShopSample/add", r -> saveSample(r, newRow("mss", openShop(r.get("ms_id")))));
        server.on("/App/ShopSample/edit", r -> saveSample(r, record(samples, r.get("mss_id"), "样品不存在")));
        server.on("/App/ShopSample/del", r -> delete(samples, r.get("mss_id"), "样品不存在"));

        server.on("/App/ShopLink/index", r -> linksOf(openShop(r.get("ms_id"))));
        server.on("/App/ShopLink/add", this::addLink);
        server.on("/App/ShopLink/del", r -> delete(links, r.get("msl_id"), "联系人不存在"));
    }

    // ---- directory ----

    private Object type(Request r) {
        JsonArray out = new JsonArray();
        for (JsonElement e : data.shopCategories()) {
            JsonObject s1 = new JsonObject();
            s1.add("s1_id", e.getAsJsonObject().get("s1_id"));
            s1.add("s1_name", e.getAsJsonObject().get("s1_name"));
            out.add(s1);
        }
        return out;
    }

    /** The level-2 categories of s1_id, each with its number of open shops and the first three of them. */
    private Object index(Request r) throws Refusal {
        String s1 = r.need("s1_id", "请选择分类");
        for (JsonElement e : data.shopCategories()) {
            if (!s1.equals(Store.str(e.getAsJsonObject(), "s1_id"))) {
                continue;
            }
            JsonArray out = new JsonArray();
            for (JsonElement s : e.getAsJsonObject().getAsJsonArray("s1_list")) {
                JsonObject s2 = s.getAsJsonObject().deepCopy();
                List<JsonObject> shops = openShops(Store.str(s2, "s2_id"), null);
                s2.addProperty("s2_count", String.valueOf(shops.size()));
                JsonArray first = new JsonArray();
                for (JsonObject shop : shops.subList(0, Math.min(3, shops.size()))) {
                    first.add(shopRow(shop));
                }
                s2.add("s2_shop", first);
                out.add(s2);
            }
            return out;
        }
        throw new Refusal(Refusal.MISSING, "分类不存在");
    }

    /** Open shops of the category (any when null) whose company or main business holds the word (any when null). */
    private List<JsonObject> openShops(String s2Id, String word) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject shop : store.shops().all()) {
            if ("1".equals(Store.str(shop, "ms_state"))
                    && (s2Id == null || s2Id.equals(Store.str(shop, "ms_stype_id")))
                    && (word == null || Store.str(shop, "ms_company").contains(word)
                    || Store.str(shop, "ms_about").contains(word))) {
                found.add(shop);
            }
        }
        return found;
    }

    private static JsonObject shopRow(JsonObject shop) {
        JsonObject row = new JsonObject();
        row.addProperty("ms_id", Store.str(shop, "ms_id"));
        row.addProperty("ms_company", Store.str(shop, "ms_company"));
        row.addProperty("ms_about", Store.str(shop, "ms_about"));
        return row;
    }

    private static JsonArray shopRows(List<JsonObject> shops) {
        JsonArray out = new JsonArray();
        for (JsonObject shop : shops) {
            out.add(shopRow(shop));
        }
        return out;
    }

    /** The words searched for most, most first. */
    private Object hotWords(Request r) {
        List<JsonObject> all = words.all();
        all.sort((a, b) -> Integer.compare(b.get("s_count").getAsInt(), a.get("s_count").getAsInt()));
        JsonArray out = new JsonArray();
        for (JsonObject w : all.subList(0, Math.min(10, all.size()))) {
            JsonObject row = new JsonObject();
            row.addProperty("s_name", Store.str(w, "s_name"));
            out.add(row);
        }
        return out;
    }

    /** Open shops whose company or main business holds args (all open shops for an empty args). */
    private Object result(Request r) {
        String word = r.get("args").trim();
        if (!word.isEmpty()) {
            JsonObject w = words.first("s_name", word);
            if (w == null) {
                w = new JsonObject();
                w.addProperty("s_name", word);
                w.addProperty("s_count", 0);
                words.insert(w);
            }
            w.addProperty("s_count", w.get("s_count").getAsInt() + 1);
        }
        return shopRows(openShops(null, word.isEmpty() ? null : word));
    }

    // ---- a shop's page ----

    /** An open shop, or a refusal: a shop not yet paid for is neither shown nor managed. */
    private JsonObject openShop(String msId) throws Refusal {
        JsonObject shop = store.shops().get(msId.trim());
        if (shop == null || !"1".equals(Store.str(shop, "ms_state"))) {
            throw new Refusal(Refusal.MISSING, "店铺不存在或尚未开通");
        }
        return shop;
    }

    private Object detail(Request r) throws Refusal {
        JsonObject shop = openShop(r.get("ms_id"));
        JsonObject v = shopRow(shop);
        v.addProperty("ms_member_id", Store.str(shop, "ms_member_id"));
        v.addProperty("ms_logo", Store.media(Store.str(shop, "ms_logo")));
        v.addProperty("ms_collection", favourite(r.get("c_member_id"), Store.str(shop, "ms_id")) == null ? "0" : "1");
        v.add("ms_goods", goodsOf(shop));
        v.add("ms_sample", samplesOf(shop));
        v.add("ms_achievement", achievementsOf(shop));
        v.add("ms_link", linksOf(shop));
        return v;
    }

    private Object link(Request r) throws Refusal {
        JsonObject shop = openShop(r.get("ms_id"));
        JsonObject v = new JsonObject();
        for (String f : new String[]{"ms_id", "ms_name", "ms_tel", "ms_email", "ms_address1", "ms_address2"}) {
            v.addProperty(f, Store.str(shop, f));
        }
        v.add("ms_link", linksOf(shop));
        return v;
    }

    private List<JsonObject> rowsOf(Table t, JsonObject shop) {
        return t.where(t.idField().replace("_id", "_member_shop_id"), Store.str(shop, "ms_id"));
    }

    private JsonArray goodsOf(JsonObject shop) {
        JsonArray out = new JsonArray();
        for (JsonObject g : rowsOf(goods, shop)) {
            out.add(goodsView(g));
        }
        return out;
    }

    /** A product with msg_pic as a list of absolute URLs, as the app reads it. */
    private static JsonObject goodsView(JsonObject g) {
        JsonObject v = g.deepCopy();
        JsonArray pics = new JsonArray();
        pics.add(Store.media(Store.str(g, "msg_pic")));
        v.add("msg_pic", pics);
        return v;
    }

    private JsonArray samplesOf(JsonObject shop) {
        JsonArray out = new JsonArray();
        for (JsonObject s : rowsOf(samples, shop)) {
            out.add(sampleView(s));
        }
        return out;
    }

    /** A sample with absolute file URLs. */
    private static JsonObject sampleView(JsonObject s) {
        JsonObject v = s.deepCopy();
        for (JsonElement f : v.getAsJsonArray("mss_file")) {
            f.getAsJsonObject().addProperty("file", Store.media(Store.str(f.getAsJsonObject(), "file")));
        }
        return v;
    }

    /** Achievements with msa_num, their number in the list. */
    private JsonArray achievementsOf(JsonObject shop) {
        JsonArray out = Store.array(rowsOf(achievements, shop));
        for (int i = 0; i < out.size(); i++) {
            out.get(i).getAsJsonObject().addProperty("msa_num", String.valueOf(i + 1));
        }
        return out;
    }

    private JsonArray linksOf(JsonObject shop) {
        return Store.array(rowsOf(links, shop));
    }

    // ---- favourites ----

    private JsonObject favourite(String mid, String msId) {
        for (JsonObject f : favourites.where("c_member_id", mid)) {
            if (msId.equals(Store.str(f, "c_shop_id"))) {
                return f;
            }
        }
        return null;
    }

    /** Adds the shop to the member's favourites, or removes it when it is there (answered as Refusal.OFF). */
    private Object collect(Request r) throws Refusal {
        String mid = r.need("m_id", "请先登录");
        if (store.member(mid) == null) {
            throw new Refusal(Refusal.MISSING, "用户不存在");
        }
        JsonObject shop = openShop(r.get("ms_id"));
        JsonObject f = favourite(mid, Store.str(shop, "ms_id"));
        if (f != null) {
            favourites.delete(Store.str(f, "c_id"));
            throw new Refusal(Refusal.OFF, "取消收藏");
        }
        f = new JsonObject();
        f.addProperty("c_member_id", mid);
        f.addProperty("c_shop_id", Store.str(shop, "ms_id"));
        f.addProperty("c_addtime", Store.now());
        favourites.insert(f);
        return null;
    }

    /** The member's favourite shops that are open: [{ms_id, ms_company}]. */
    private Object favouriteList(Request r) throws Refusal {
        String mid = r.need("m_id", "请先登录");
        JsonArray out = new JsonArray();
        for (JsonObject f : favourites.where("c_member_id", mid)) {
            JsonObject shop = store.shops().get(Store.str(f, "c_shop_id"));
            if (shop != null && "1".equals(Store.str(shop, "ms_state"))) {
                JsonObject row = new JsonObject();
                row.addProperty("ms_id", Store.str(shop, "ms_id"));
                row.addProperty("ms_company", Store.str(shop, "ms_company"));
                out.add(row);
            }
        }
        return out;
    }

    // ---- the own shop ----

    /** Changes only the fields sent, of the member's open shop; the logo is kept as a path. */
    private Object editShop(Request r) throws Refusal {
        JsonObject shop = store.shopOf(r.need("m_id", "请先登录"));
        if (shop == null) {
            throw new Refusal(Refusal.MISSING, "尚未开通店铺");
        }
        openShop(Store.str(shop, "ms_id"));
        for (String f : new String[]{"ms_about", "ms_company", "ms_tel", "ms_name", "ms_email", "ms_address1",
                "ms_address2"}) {
            if (r.has(f)) {
                shop.addProperty(f, r.get(f).trim());
            }
        }
        if (r.has("ms_logo")) {
            shop.addProperty("ms_logo", Store.path(r.get("ms_logo").trim()));
        }
        return null;
    }

    private static JsonObject record(Table t, String id, String missing) throws Refusal {
        JsonObject row = t.get(id.trim());
        if (row == null) {
            throw new Refusal(Refusal.MISSING, missing);
        }
        return row;
    }

    private static Object delete(Table t, String id, String missing) throws Refusal {
        if (!t.delete(id.trim())) {
            throw new Refusal(Refusal.MISSING, missing);
        }
        return null;
    }

    /** A new record of the shop, not yet kept (saveX keeps it once its fields are checked). */
    private static JsonObject newRow(String prefix, JsonObject shop) {
        JsonObject row = new JsonObject();
        row.addProperty(prefix + "_member_shop_id", Store.str(shop, "ms_id"));
        return row;
    }

    private Object saveGoods(Request r, JsonObject g) throws Refusal {
        String title = r.need("msg_title", "请填写产品名称");
        String detail = r.need("msg_detail", "请填写产品详情");
        String pic = Store.path(r.need("msg_pic", "请上传产品图片"));
        g.addProperty("msg_title", title);
        g.addProperty("msg_detail", detail);
        g.addProperty("msg_pic", pic);
        keep(goods, g, "msg_addtime");
        return null;
    }

    private Object saveAchievement(Request r, JsonObject a) throws Refusal {
        String title = r.need("msa_title", "请填写业绩名称");
        String time = r.need("msa_addtime", "请填写业绩时间");
        a.addProperty("msa_title", title);
        a.addProperty("msa_addtime", time);
        if (!a.has("msa_id")) {
            achievements.insert(a);
        }
        return null;
    }

    /** mss_file is JSON text [{name, file}]; a sample needs at least one file. */
    private Object saveSample(Request r, JsonObject s) throws Refusal {
        String title = r.need("mss_title", "请填写样品名称");
        JsonArray files = new JsonArray();
        try {
            for (JsonElement e : JsonParser.parseString(r.get("mss_file")).getAsJsonArray()) {
                JsonObject f = new JsonObject();
                f.addProperty("name", Store.str(e.getAsJsonObject(), "name"));
                f.addProperty("file", Store.path(Store.str(e.getAsJsonObject(), "file")));
                if (Store.str(f, "file").isEmpty()) {
                    throw new IllegalStateException();
                }
                files.add(f);
            }
        } catch (RuntimeException e) {
            throw new Refusal("样品文件有误");
        }
        if (files.size() == 0) {
            throw new Refusal("请上传样品文件");
        }
        s.addProperty("mss_title", title);
        s.add("mss_file", files);
        keep(samples, s, "mss_addtime");
        return null;
    }

    private static void keep(Table t, JsonObject row, String timeField) {
        if (!row.has(t.idField())) {
            row.addProperty(timeField, Store.now());
            t.insert(row);
        }
    }

    private Object addLink(Request r) throws Refusal {
        JsonObject row = newRow("msl", openShop(r.get("ms_id")));
        row.addProperty("msl_name", r.need("msl_name", "请填写联系人姓名"));
        row.addProperty("msl_phone", r.need("msl_phone", "请填写联系人电话"));
        links.insert(row);
        return null;
    }
}
