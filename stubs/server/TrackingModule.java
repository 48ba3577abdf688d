// Stand-in for the shipnet app's server (not available here): /App/Tracking/* (projects, orders and their process nodes).
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.function.Function;

/**
 * Projects (p_id, p_member_id = owner, p_args1 name, p_args2 company, p_args3 phone, p_addtime, p_show) and their
 * orders (po_id, po_project_id, po_member_id = the project's owner, po_args1 title, po_member_shop_id, po_link_phone
 * and po_link_name = the supplier's contact, po_addtime, po_show). p_show and po_show are the csv m_ids of the visitors.
 * An order's process nodes are rows of the shared table "process" (pop_id, pop_kind "order", pop_owner po_id,
 * pop_name, pop_auth "1" 甲 / "2" 乙, pop_state "1" none / "2" updated / "3" done, pop_order from 1): first the
 * fixed "创建子项目" (done when the order is made) and "邀请供应商" (done when a supplier is chosen), then the nodes
 * posted in po_args2 of orderAdd.
 * <p>
 * getLastProjectMesg (m_id) {company, name = phone} of the member's last project; projectAdd; project (p_member_id);
 * projectDetail (po_project_id); projectDel / orderDel (ids csv); orderAdd (po_project_id, po_args1, po_args2 JSON
 * [{name, auth}]); lastProcess (m_id) [{name, auth}] of the member's last order after the fixed nodes; orderSearch
 * (m_phone = the supplier contact's phone, po_args1 = part of the title); processList (pop_id) the node with its
 * descriptions (project_order_description: popd_*, node in popd_project_order_process_id, pictures "p1|p2" in
 * popd_args2, files in popd_args3, answered as ProcessModule answers a progress node's); processShop (po_id,
 * po_member_shop_id, po_args2 contact phone, po_args3 contact name; the contact gets a message); linkList (ms_id) the
 * shop's contacts (its ms_name and ms_tel, then its shop_link rows: msl_name, msl_phone); show (state "1" project /
 * "2" order, id) {star: [members]}; showEdit (state, id, show csv m_ids).
 * Orders answer po_state as the name of their first node not done ("已完成" when all are).
 */
final class TrackingModule {

    private final Store store;
    private final Table projects;
    private final Table orders;
    private final Table nodes;

    TrackingModule(StandInServer server) {
        store = server.store();
        projects = store.table("project", "p_id");
        orders = store.table("project_order", "po_id");
        nodes = store.table("process", "pop_id");
        server.on("/App/Tracking/getLastProjectMesg", this::getLastProjectMesg);
        server.on("/App/Tracking/projectAdd", this::projectAdd);
        server.on("/App/Tracking/project", this::project);
        server.on("/App/Tracking/projectDetail", this::projectDetail);
        server.on("/App/Tracking/projectDel", this::projectDel);
        server.on("/App/Tracking/orderAdd", this::orderAdd);
        server.on("/App/Tracking/lastProcess", this::lastProcess);
        server.on("/App/Tracking/orderSearch", this::orderSearch);
        server.on("/App/Tracking/orderDel", this::orderDel);
        server.on("/App/Tracking/processList", this::processList);
        server.on("/App/Tracking/processShop", this::processShop);
        server.on("/App/Tracking/linkList", this::linkList);
        server.on("/App/Tracking/show", this::show);
        server.on("/App/Tracking/showEdit", this::showEdit);
    }

    private String memberId(String mid) throws Refusal {
        if (store.member(mid.trim()) == null) {
            throw new Refusal(Refusal.DENIED, "请先登录");
        }
        return mid.trim();
    }

    private static JsonObject last(List<JsonObject> rows) {
        return rows.isEmpty() ? null : rows.get(rows.size() - 1);
    }

    private List<JsonObject> nodesOf(String poId) {
        List<JsonObject> list = nodes.where("pop_owner", poId);
        list.removeIf(n -> !"order".equals(Store.str(n, "pop_kind")));
        return list;
    }

    private void addNode(String poId, String name, String auth, String state) {
        JsonObject n = new JsonObject();
        n.addProperty("pop_kind", "order");
        n.addProperty("pop_owner", poId);
        n.addProperty("pop_name", name);
        n.addProperty("pop_auth", auth);
        n.addProperty("pop_state", state);
        n.addProperty("pop_order", nodesOf(poId).size() + 1);
        nodes.insert(n);
    }

    private JsonObject orderView(JsonObject o) {
        String id = Store.str(o, "po_id");
        String state = "已完成";
        for (JsonObject n : nodesOf(id)) {
            if (!"3".equals(Store.str(n, "pop_state"))) {
                state = Store.str(n, "pop_name");
                break;
            }
        }
        JsonObject v = new JsonObject();
        v.addProperty("po_id", id);
        v.addProperty("po_title", Store.str(o, "po_args1"));
        v.addProperty("po_company", Store.str(projects.get(Store.str(o, "po_project_id")), "p_args2"));
        v.addProperty("po_state", state);
        v.addProperty("po_show", Store.str(o, "po_show"));
        return v;
    }

    private static JsonArray views(List<JsonObject> rows, Function<JsonObject, JsonObject> view) {
        JsonArray a = new JsonArray();
        for (JsonObject row : rows) {
            a.add(view.apply(row));
        }
        return a;
    }

    private Object getLastProjectMesg(Request r) throws Refusal {
        JsonObject p = last(projects.where("p_member_id", memberId(r.get("m_id"))));
        if (p == null) {
            throw new Refusal(Refusal.MISSING, "暂无项目");
        }
        JsonObject a = new JsonObject();
        a.addProperty("company", Store.str(p, "p_args2"));
        a.addProperty("name", Store.str(p, "p_args3"));
        return a;
    }

    private Object projectAdd(Request r) throws Refusal {
        JsonObject p = new JsonObject();
        p.addProperty("p_member_id", memberId(r.get("p_member_id")));
        p.addProperty("p_args1", r.need("p_args1", "项目名称不能为空"));
        p.addProperty("p_args2", r.need("p_args2", "公司名称不能为空"));
        p.addProperty("p_args3", r.need("p_args3", "联系电话不能为空"));
        p.addProperty("p_addtime", Store.now());
        p.addProperty("p_show", "");
        projects.insert(p);
        return null;
    }

    private Object project(Request r) throws Refusal {
        return Store.array(Store.newestFirst(projects.where("p_member_id", memberId(r.get("p_member_id"))), "p_id"));
    }

    private Object projectDetail(Request r) throws Refusal {
        String id = r.get("po_project_id").trim();
        if (projects.get(id) == null) {
            throw new Refusal(Refusal.MISSING, "项目不存在");
        }
        return views(Store.newestFirst(orders.where("po_project_id", id), "po_id"), this::orderView);
    }

    private List<String> ids(Request r, String refusal) throws Refusal {
        return Store.csv(r.need("ids", refusal));
    }

    private void deleteOrder(String id) {
        if (orders.delete(id)) {
            for (JsonObject n : nodesOf(id)) {
                nodes.delete(Store.str(n, "pop_id"));
            }
        }
    }

    private Object projectDel(Request r) throws Refusal {
        for (String id : ids(r, "请选择要删除的项目")) {
            if (projects.delete(id)) {
                for (JsonObject o : orders.where("po_project_id", id)) {
                    deleteOrder(Store.str(o, "po_id"));
                }
            }
        }
        return null;
    }

    private Object orderDel(Request r) throws Refusal {
        for (String id : ids(r, "请选择要删除的订单")) {
            deleteOrder(id);
        }
        return null;
    }

    private Object orderAdd(Request r) throws Refusal {
        JsonObject p = projects.get(r.get("po_project_id").trim());
        if (p == null) {
            throw new Refusal(Refusal.MISSING, "项目不存在");
        }
        String title = r.need("po_args1", "子项目名称不能为空");
        JsonArray posted;
        try {
            posted = JsonParser.parseString(r.get("po_args2")).getAsJsonArray();
        } catch (RuntimeException e) {
            throw new Refusal("节点格式错误");
        }
        JsonObject o = new JsonObject();
        o.addProperty("po_project_id", Store.str(p, "p_id"));
        o.addProperty("po_member_id", Store.str(p, "p_member_id"));
        o.addProperty("po_args1", title);
        o.addProperty("po_member_shop_id", "");
        o.addProperty("po_link_phone", "");
        o.addProperty("po_link_name", "");
        o.addProperty("po_addtime", Store.now());
        o.addProperty("po_show", "");
        String id = Store.str(orders.insert(o), "po_id");
        addNode(id, "创建子项目", "1", "3");
        addNode(id, "邀请供应商", "1", "1");
        for (JsonElement e : posted) {
            JsonObject n = e.getAsJsonObject();
            if (!Store.str(n, "name").trim().isEmpty()) {
                addNode(id, Store.str(n, "name").trim(), "2".equals(Store.str(n, "auth")) ? "2" : "1", "1");
            }
        }
        return null;
    }

    private Object lastProcess(Request r) throws Refusal {
        JsonObject o = last(orders.where("po_member_id", memberId(r.get("m_id"))));
        JsonArray a = new JsonArray();
        if (o != null) {
            List<JsonObject> list = nodesOf(Store.str(o, "po_id"));
            for (JsonObject n : list.subList(2, list.size())) {
                JsonObject node = new JsonObject();
                node.addProperty("name", Store.str(n, "pop_name"));
                node.addProperty("auth", Store.str(n, "pop_auth"));
                a.add(node);
            }
        }
        return a;
    }

    private Object orderSearch(Request r) throws Refusal {
        String keyword = r.get("po_args1").trim();
        List<JsonObject> found = orders.where("po_link_phone", r.need("m_phone", "请先登录"));
        found.removeIf(o -> !Store.str(o, "po_args1").contains(keyword));
        return views(Store.newestFirst(found, "po_id"), this::orderView);
    }

    private Object processList(Request r) throws Refusal {
        JsonObject n = nodes.get(r.get("pop_id").trim());
        if (n == null || !"order".equals(Store.str(n, "pop_kind"))) {
            throw new Refusal(Refusal.MISSING, "节点不存在");
        }
        JsonObject a = new JsonObject();
        a.addProperty("pop_id", Store.str(n, "pop_id"));
        a.addProperty("pop_name", Store.str(n, "pop_name"));
        a.addProperty("pop_state", Store.str(n, "pop_state"));
        JsonArray notes = new JsonArray();
        for (JsonObject d : store.table("project_order_description", "popd_id")
                .where("popd_project_order_process_id", Store.str(n, "pop_id"))) {
            notes.add(ProcessModule.noteView("order", d));
        }
        a.add("pop_description", notes);
        return a;
    }

    private Object processShop(Request r) throws Refusal {
        JsonObject o = orders.get(r.get("po_id").trim());
        if (o == null) {
            throw new Refusal(Refusal.MISSING, "订单不存在");
        }
        JsonObject shop = store.shops().get(r.get("po_member_shop_id").trim());
        if (shop == null) {
            throw new Refusal(Refusal.MISSING, "店铺不存在");
        }
        String phone = r.need("po_args2", "请选择联系人");
        o.addProperty("po_member_shop_id", Store.str(shop, "ms_id"));
        o.addProperty("po_link_phone", phone);
        o.addProperty("po_link_name", r.get("po_args3").trim());
        nodesOf(Store.str(o, "po_id")).get(1).addProperty("pop_state", "3");
        JsonObject contact = store.memberByPhone(phone);
        if (contact != null) {
            JsonObject p = projects.get(Store.str(o, "po_project_id"));
            store.message(Store.str(contact, "m_id"), "订单邀请", Store.str(p, "p_args2") + "邀请您作为供应商参与订单“"
                    + Store.str(o, "po_args1") + "”（项目“" + Store.str(p, "p_args1") + "”）的进度跟踪。");
        }
        return null;
    }

    private Object linkList(Request r) throws Refusal {
        JsonObject shop = store.shops().get(r.get("ms_id").trim());
        if (shop == null) {
            throw new Refusal(Refusal.MISSING, "店铺不存在");
        }
        JsonArray a = new JsonArray();
        if (!Store.str(shop, "ms_tel").isEmpty()) {
            a.add(link(Store.str(shop, "ms_name"), Store.str(shop, "ms_tel")));
        }
        for (JsonObject l : store.table("shop_link", "msl_id").where("msl_member_shop_id", r.get("ms_id").trim())) {
            a.add(link(Store.str(l, "msl_name"), Store.str(l, "msl_phone")));
        }
        return a;
    }

    private static JsonObject link(String name, String phone) {
        JsonObject l = new JsonObject();
        l.addProperty("ms_name", name);
        l.addProperty("ms_phone", phone);
        return l;
    }

    /** The project ("state" "1") or order ("2") whose visitors are asked for. */
    private JsonObject shown(Request r) throws Refusal {
        String state = r.get("state");
        JsonObject record = "1".equals(state) ? projects.get(r.get("id").trim())
                : "2".equals(state) ? orders.get(r.get("id").trim()) : null;
        if (record == null) {
            throw new Refusal(Refusal.MISSING, "1".equals(state) ? "项目不存在" : "订单不存在");
        }
        return record;
    }

    private Object show(Request r) throws Refusal {
        JsonObject record = shown(r);
        JsonArray star = new JsonArray();
        for (String mid : Store.str(record, record.has("p_show") ? "p_show" : "po_show").split(",")) {
            JsonObject m = store.member(mid);
            if (m != null) {
                JsonObject v = store.memberView(m);
                v.addProperty("m_head", Store.media(Store.str(m, "m_head")));
                v.addProperty("mb_shop", v.get("m_shop").getAsInt() == 1 ? "1" : "0");
                star.add(v);
            }
        }
        JsonObject a = new JsonObject();
        a.add("star", star);
        return a;
    }

    private Object showEdit(Request r) throws Refusal {
        JsonObject record = shown(r);
        Set<String> ids = new LinkedHashSet<>();
        for (String mid : r.get("show").split(",")) {
            if (store.member(mid.trim()) != null) {
                ids.add(mid.trim());
            }
        }
        record.addProperty(record.has("p_show") ? "p_show" : "po_show", String.join(",", ids));
        return null;
    }
}
