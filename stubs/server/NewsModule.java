// Stand-in for the shipnet app's server (not available here): /App/News/* (tenders, procurement, new ships, recruitment; follow) and /App/Demand/* (free customisation).
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * News posts (n_id, n_member_id, n_cnt 1 tender / 2 procurement / 3 new ship / 9 recruitment, n_type_id,
 * n_province_id, n_city_id, n_args1..n_args9, n_addtime), answered with p_name, c_name and nt_name:
 * /App/News/index (curr, rows, n_cnt, n_member_id, n_province_id, n_city_id, n_type_id, all optional) newest first;
 * mynews (curr, rows, mn_member_id) the followed posts; search (args, cnt 1/2, or 99 with memberid for the followed);
 * detail (n_id, m_id) with the publisher's m_ fields and n_subscribe (0/1 for m_id); subscribe (n_id, m_id) toggles
 * the follow, answering Refusal.OFF when it unfollows; add (n_member_id, n_cnt + fields); edit (n_id + the fields
 * sent, the others kept); del (ids, comma-joined).
 * Demands (d_id, d_member_id, d_args1 text, d_args2 phone, d_args3 "path|path", d_time): /App/Demand/index (m_id)
 * [{d_id, d_title, d_time}]; detail (d_id) {d_title, d_phone, d_pic: [URL]}; add (d_member_id, d_args1..3);
 * edit (d_id, d_args1..3); del (ids).
 */
final class NewsModule {

    private static final List<String> CATEGORIES = Arrays.asList("1", "2", "3", "9");
    private static final List<String> FIELDS = Arrays.asList("n_type_id", "n_province_id", "n_city_id", "n_args1",
            "n_args2", "n_args3", "n_args4", "n_args5", "n_args6", "n_args7", "n_args8", "n_args9");

    private final Store store;
    private final Data data;
    private final Table news;
    private final Table follows;
    private final Table demands;

    NewsModule(StandInServer server) {
        store = server.store();
        data = server.data();
        news = store.table("news", "n_id");
        follows = store.table("news_follow", "mn_id");
        demands = store.table("demand", "d_id");
        server.on("/App/News/index", this::index);
        server.on("/App/News/mynews", r -> views(r.page(followed(r.get("mn_member_id")))));
        server.on("/App/News/search", this::search);
        server.on("/App/News/detail", this::detail);
        server.on("/App/News/subscribe", this::subscribe);
        server.on("/App/News/add", this::add);
        server.on("/App/News/edit", this::edit);
        server.on("/App/News/del", r -> delete(r, news, id -> follows.where("mn_news_id", id)
                .forEach(f -> follows.delete(Store.str(f, "mn_id")))));
        server.on("/App/Demand/index", this::demandIndex);
        server.on("/App/Demand/detail", this::demandDetail);
        server.on("/App/Demand/add", this::demandAdd);
        server.on("/App/Demand/edit", this::demandEdit);
        server.on("/App/Demand/del", r -> delete(r, demands, id -> { }));
    }

    // ---- news ----

    private Object index(Request r) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject n : Store.newestFirst(news.all(), "n_id")) {
            if (matches(r, n, "n_cnt") && matches(r, n, "n_member_id") && matches(r, n, "n_type_id")
                    && matches(r, n, "n_province_id") && matches(r, n, "n_city_id")) {
                found.add(n);
            }
        }
        return views(r.page(found));
    }

    /** True when the parameter was not posted (or is blank) or the post holds its value. */
    private static boolean matches(Request r, JsonObject n, String field) {
        String want = r.get(field).trim();
        return want.isEmpty() || want.equals(Store.str(n, field));
    }

    /** The member's followed posts, the latest followed first. */
    private List<JsonObject> followed(String mid) {
        List<JsonObject> found = new ArrayList<>();
        List<JsonObject> marks = Store.newestFirst(follows.where("mn_member_id", mid), "mn_id");
        for (JsonObject f : marks) {
            JsonObject n = news.get(Store.str(f, "mn_news_id"));
            if (n != null) {
                found.add(n);
            }
        }
        return found;
    }

    private Object search(Request r) throws Refusal {
        String cnt = r.need("cnt", "请选择搜索的类别");
        List<JsonObject> base = "99".equals(cnt) ? followed(r.get("memberid"))
                : news.where("n_cnt", cnt);
        String word = r.get("args").trim().toLowerCase(Locale.ROOT);
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject n : "99".equals(cnt) ? base : Store.newestFirst(base, "n_id")) {
            String text = (Store.str(n, "n_args1") + "\n" + Store.str(n, "n_args5") + "\n" + Store.str(n, "n_args7"))
                    .toLowerCase(Locale.ROOT);
            if (text.contains(word)) {
                found.add(n);
            }
        }
        return views(found);
    }

    private Object detail(Request r) throws Refusal {
        JsonObject n = post(r.need("n_id", "信息不存在"));
        JsonObject v = view(n);
        JsonObject publisher = store.member(Store.str(n, "n_member_id"));
        if (publisher != null) {
            for (String f : Arrays.asList("m_id", "m_phone", "m_truename", "m_company", "m_head", "m_code",
                    "m_admin", "m_addtime")) {
                v.addProperty(f, Store.str(publisher, f));
            }
        }
        v.addProperty("n_subscribe", follow(Store.str(n, "n_id"), r.get("m_id")) == null ? 0 : 1);
        return v;
    }

    private Object subscribe(Request r) throws Refusal {
        String nId = Store.str(post(r.need("n_id", "信息不存在")), "n_id");
        String mid = member(r.need("m_id", "请先登录"));
        JsonObject mark = follow(nId, mid);
        if (mark != null) {
            follows.delete(Store.str(mark, "mn_id"));
            throw new Refusal(Refusal.OFF, "取消关注");
        }
        mark = new JsonObject();
        mark.addProperty("mn_member_id", mid);
        mark.addProperty("mn_news_id", nId);
        mark.addProperty("mn_addtime", Store.now());
        follows.insert(mark);
        return null;
    }

    private JsonObject follow(String nId, String mid) {
        for (JsonObject f : follows.where("mn_news_id", nId)) {
            if (Store.str(f, "mn_member_id").equals(mid)) {
                return f;
            }
        }
        return null;
    }

    private Object add(Request r) throws Refusal {
        JsonObject n = new JsonObject();
        n.addProperty("n_member_id", member(r.need("n_member_id", "请先登录")));
        String cnt = r.need("n_cnt", "请选择信息类别");
        if (!CATEGORIES.contains(cnt)) {
            throw new Refusal("信息类别不正确");
        }
        n.addProperty("n_cnt", cnt);
        for (String f : FIELDS) {
            n.addProperty(f, r.get(f).trim());
        }
        n.addProperty("n_addtime", Store.now());
        return view(news.insert(n));
    }

    private Object edit(Request r) throws Refusal {
        JsonObject n = post(r.need("n_id", "信息不存在"));
        for (String f : FIELDS) {
            if (r.has(f)) {
                n.addProperty(f, r.get(f).trim());
            }
        }
        return view(n);
    }

    private JsonObject post(String nId) throws Refusal {
        JsonObject n = news.get(nId);
        if (n == null) {
            throw new Refusal(Refusal.MISSING, "信息不存在或已删除");
        }
        return n;
    }

    private String member(String mid) throws Refusal {
        if (store.member(mid) == null) {
            throw new Refusal(Refusal.MISSING, "用户不存在");
        }
        return mid;
    }

    private JsonArray views(List<JsonObject> rows) {
        JsonArray a = new JsonArray();
        for (JsonObject n : rows) {
            a.add(view(n));
        }
        return a;
    }

    /** A copy of the post with its province, city and type and their names. */
    private JsonObject view(JsonObject n) {
        JsonObject v = n.deepCopy();
        String pId = Store.str(n, "n_province_id");
        String cId = Store.str(n, "n_city_id");
        String tId = Store.str(n, "n_type_id");
        v.addProperty("p_id", pId);
        v.addProperty("p_name", data.provinceName(pId));
        v.addProperty("c_id", cId);
        v.addProperty("c_name", data.cityName(cId));
        v.addProperty("nt_id", tId);
        String typeName = "";
        for (JsonElement t : data.newsTypes()) {
            if (Store.str(t.getAsJsonObject(), "nt_id").equals(tId)) {
                typeName = Store.str(t.getAsJsonObject(), "nt_name");
            }
        }
        v.addProperty("nt_name", typeName);
        return v;
    }

    // ---- shared ----

    private interface Removal {
        void also(String id);
    }

    /** Deletes the records of the comma-joined "ids" (ids no longer there are passed over). */
    private static Object delete(Request r, Table table, Removal also) throws Refusal {
        List<String> ids = Store.csv(r.get("ids"));
        if (ids.isEmpty()) {
            throw new Refusal("请选择要删除的内容");
        }
        for (String id : ids) {
            if (table.delete(id)) {
                also.also(id);
            }
        }
        return null;
    }

    // ---- demands ----

    private Object demandIndex(Request r) throws Refusal {
        String mid = member(r.need("m_id", "请先登录"));
        JsonArray a = new JsonArray();
        for (JsonObject d : Store.newestFirst(demands.where("d_member_id", mid), "d_id")) {
            JsonObject v = new JsonObject();
            v.addProperty("d_id", Store.str(d, "d_id"));
            v.addProperty("d_title", Store.str(d, "d_args1"));
            v.addProperty("d_time", Store.str(d, "d_time"));
            a.add(v);
        }
        return a;
    }

    private Object demandDetail(Request r) throws Refusal {
        JsonObject d = demand(r.need("d_id", "需求不存在"));
        JsonObject v = new JsonObject();
        v.addProperty("d_id", Store.str(d, "d_id"));
        v.addProperty("d_member_id", Store.str(d, "d_member_id"));
        v.addProperty("d_title", Store.str(d, "d_args1"));
        v.addProperty("d_phone", Store.str(d, "d_args2"));
        v.addProperty("d_time", Store.str(d, "d_time"));
        v.add("d_pic", Store.mediaList(Store.str(d, "d_args3")));
        return v;
    }

    private Object demandAdd(Request r) throws Refusal {
        JsonObject d = new JsonObject();
        d.addProperty("d_member_id", member(r.need("d_member_id", "请先登录")));
        demandFields(r, d);
        d.addProperty("d_time", Store.now());
        demands.insert(d);
        return null;
    }

    private Object demandEdit(Request r) throws Refusal {
        demandFields(r, demand(r.need("d_id", "需求不存在")));
        return null;
    }

    private static void demandFields(Request r, JsonObject d) throws Refusal {
        d.addProperty("d_args1", r.need("d_args1", "需求描述不能为空"));
        d.addProperty("d_args2", r.need("d_args2", "联系电话不能为空"));
        StringBuilder paths = new StringBuilder();
        for (String p : r.get("d_args3").split("\\|")) {
            if (!p.trim().isEmpty()) {
                paths.append(paths.length() == 0 ? "" : "|").append(Store.path(p.trim()));
            }
        }
        d.addProperty("d_args3", paths.toString());
    }

    private JsonObject demand(String dId) throws Refusal {
        JsonObject d = demands.get(dId);
        if (d == null) {
            throw new Refusal(Refusal.MISSING, "需求不存在或已删除");
        }
        return d;
    }
}
