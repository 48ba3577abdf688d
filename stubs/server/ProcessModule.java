// Stand-in for the shipnet app's server (not available here): /App/Speed/* (progress records), /App/Money/* (money-back records) and /App/Tracking/processState (the process nodes they share with orders).
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * Progress records (speed: s_id, s_member_id the launcher, s_member_company, s_name, s_link_name, s_link_phone,
 * s_args the receivers' phones, s_addtime) and money-back records (money: m_id, m_member_id, m_member_company,
 * m_name, m_args, m_addtime) belong to their launcher, whose shop must be open to launch one, and are received
 * by the members whose phones they name. Their nodes live in the process table shared with the orders' nodes
 * (pop_id, pop_kind "order"/"speed"/"money", pop_owner the record id, pop_name, pop_state "1" none (a new node),
 * "2" updated, "3" done, pop_order), answered as sp_* and mp_*; /App/Tracking/processState sets the state of any
 * of them, and a done node's state changes no more. A progress node's descriptions (speed_description: spd_*,
 * pictures in spd_args2) and a money node's bill entries (money_description: mpd_*, amount mpd_price, pictures in
 * mpd_args3) keep picture paths "p1|p2" and answer them as full URLs. A money record gets the nodes named by
 * data.json's money_nodes; /App/Speed/last answers speed_nodes to a member who has no record yet.
 */
final class ProcessModule {

    private final Store store;
    private final Data data;

    ProcessModule(StandInServer server) {
        store = server.store();
        data = server.data();
        server.on("/App/Speed/launch", r -> launched(speeds(), "s_member_id", r, "s_name"));
        server.on("/App/Speed/received", r -> received(speeds(), "s_args", r, "s_name"));
        server.on("/App/Speed/create", this::speedCreate);
        server.on("/App/Speed/last", this::speedLast);
        server.on("/App/Speed/detail", this::speedDetail);
        server.on("/App/Speed/update", this::speedUpdate);
        server.on("/App/Speed/del", r -> delete(speeds(), "speed", r.get("s_id")));
        server.on("/App/Speed/process", r -> notes("speed", r.get("processid")));
        server.on("/App/Speed/descriptionAdd", r -> noteAdd("speed", r.get("spd_speed_process_id"), r));
        server.on("/App/Speed/descriptionEdit", r -> noteEdit("speed", r.get("spd_id"), r));
        server.on("/App/Speed/descriptionDetail", r -> noteView("speed", note("speed", r.get("spd_id"))));
        server.on("/App/Speed/descriptionDel", r -> noteDel("speed", r.get("spd_id")));
        server.on("/App/Money/launch", r -> launched(moneys(), "m_member_id", r, "m_name", "m_member_company"));
        server.on("/App/Money/received", r -> received(moneys(), "m_args", r, "m_name", "m_member_company"));
        server.on("/App/Money/create", this::moneyCreate);
        server.on("/App/Money/detail", this::moneyDetail);
        server.on("/App/Money/update", this::moneyUpdate);
        server.on("/App/Money/del", r -> delete(moneys(), "money", r.get("m_id")));
        server.on("/App/Money/process", r -> notes("money", r.get("processid")));
        server.on("/App/Money/descriptionAdd", r -> noteAdd("money", r.get("mpd_money_process_id"), r));
        server.on("/App/Money/descriptionEdit", r -> noteEdit("money", r.get("mpd_id"), r));
        server.on("/App/Money/descriptionDetail", r -> noteView("money", note("money", r.get("mpd_id"))));
        server.on("/App/Money/descriptionDel", r -> noteDel("money", r.get("mpd_id")));
        server.on("/App/Tracking/processState", this::processState);
    }

    private Table speeds() {
        return store.table("speed", "s_id");
    }

    private Table moneys() {
        return store.table("money", "m_id");
    }

    private Table nodes() {
        return store.table("process", "pop_id");
    }

    private Table noteTable(String kind) {
        return "speed".equals(kind) ? store.table("speed_description", "spd_id")
                : store.table("money_description", "mpd_id");
    }

    /** The note's prefix and the field naming its node. */
    private static String prefix(String kind) {
        return "speed".equals(kind) ? "spd_" : "mpd_";
    }

    private static String nodeField(String kind) {
        return "speed".equals(kind) ? "spd_speed_process_id" : "mpd_money_process_id";
    }

    // ---- records ----

    private Object launched(Table table, String ownerField, Request r, String... keyFields) throws Refusal {
        return listed(table, table.where(ownerField, r.need("memberid", "请先登录")), r, keyFields);
    }

    private Object received(Table table, String phonesField, Request r, String... keyFields) throws Refusal {
        String phone = r.need("phone", "请先登录");
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject row : table.all()) {
            if (Store.csv(Store.str(row, phonesField)).contains(phone)) {
                found.add(row);
            }
        }
        return listed(table, found, r, keyFields);
    }

    /** Newest first, those whose key fields hold the keyword; a money record also answers m_company (its launcher's). */
    private JsonArray listed(Table table, List<JsonObject> rows, Request r, String... keyFields) {
        String keyword = r.get("keyword").trim();
        JsonArray out = new JsonArray();
        for (JsonObject row : Store.newestFirst(rows, table.idField())) {
            boolean hit = keyword.isEmpty();
            for (String f : keyFields) {
                hit |= Store.str(row, f).contains(keyword);
            }
            if (hit) {
                JsonObject v = row.deepCopy();
                if (row.has("m_member_company")) {
                    v.addProperty("m_company", Store.str(row, "m_member_company"));
                }
                out.add(v);
            }
        }
        return out;
    }

    private JsonObject launcher(Request r, String field) throws Refusal {
        JsonObject member = store.member(r.need(field, "请先登录"));
        if (member == null) {
            throw new Refusal(Refusal.MISSING, "用户不存在");
        }
        JsonObject shop = store.shopOf(Store.str(member, "m_id"));
        if (shop == null || !"1".equals(Store.str(shop, "ms_state"))) {
            throw new Refusal(Refusal.DENIED, "请先开通服务");
        }
        return member;
    }

    private Object speedCreate(Request r) throws Refusal {
        JsonObject member = launcher(r, "s_member_id");
        String name = r.need("s_name", "请填写全部信息");
        List<String> nodeNames = Store.csv(r.get("s_process"));
        if (nodeNames.isEmpty()) {
            throw new Refusal("节点不能为空");
        }
        JsonObject s = new JsonObject();
        s.addProperty("s_member_id", Store.str(member, "m_id"));
        s.addProperty("s_member_company", r.has("s_member_company") ? r.get("s_member_company").trim()
                : Store.str(member, "m_company"));
        s.addProperty("s_name", name);
        s.addProperty("s_link_name", r.get("s_link_name").trim());
        s.addProperty("s_link_phone", r.get("s_link_phone").trim());
        s.addProperty("s_args", String.join(",", Store.csv(r.get("s_args"))));
        s.addProperty("s_addtime", Store.now());
        addNodes("speed", speeds().insert(s).get("s_id").getAsString(), nodeNames);
        return null;
    }

    private Object moneyCreate(Request r) throws Refusal {
        JsonObject member = launcher(r, "m_member_id");
        JsonObject m = new JsonObject();
        m.addProperty("m_member_id", Store.str(member, "m_id"));
        m.addProperty("m_member_company", r.get("m_member_company").trim());
        m.addProperty("m_name", r.need("m_name", "请填写全部信息"));
        m.addProperty("m_args", String.join(",", Store.csv(r.get("m_args"))));
        m.addProperty("m_addtime", Store.now());
        addNodes("money", moneys().insert(m).get("m_id").getAsString(), data.moneyNodes());
        return null;
    }

    private Object speedLast(Request r) throws Refusal {
        List<JsonObject> mine = Store.newestFirst(speeds().where("s_member_id", r.need("memberid", "请先登录")), "s_id");
        if (mine.isEmpty()) {
            return data.json().getAsJsonArray("speed_nodes").deepCopy();
        }
        JsonArray names = new JsonArray();
        for (JsonObject node : nodesOf("speed", Store.str(mine.get(0), "s_id"))) {
            names.add(Store.str(node, "pop_name"));
        }
        return names;
    }

    /** The record, to its launcher or a receiver only. */
    private JsonObject viewed(Table table, String id, String viewer, String ownerField, String phonesField)
            throws Refusal {
        JsonObject row = table.get(id.trim());
        if (row == null) {
            throw new Refusal(Refusal.MISSING, "项目不存在");
        }
        if (!viewer.equals(Store.str(row, ownerField))
                && !Store.csv(Store.str(row, phonesField)).contains(Store.str(store.member(viewer), "m_phone"))) {
            throw new Refusal(Refusal.DENIED, "无权查看该项目");
        }
        return row;
    }

    private Object speedDetail(Request r) throws Refusal {
        JsonObject s = viewed(speeds(), r.get("speedid"), r.get("memberid").trim(), "s_member_id", "s_args");
        JsonObject d = new JsonObject();
        d.addProperty("sid", Store.str(s, "s_id"));
        d.addProperty("memberid", Store.str(s, "s_member_id"));
        d.addProperty("memberCompany", Store.str(s, "s_member_company"));
        d.addProperty("name", Store.str(s, "s_name"));
        d.addProperty("linkName", Store.str(s, "s_link_name"));
        d.addProperty("linkPhone", Store.str(s, "s_link_phone"));
        receivers(d, Store.str(s, "s_args"));
        JsonArray process = new JsonArray();
        for (JsonObject node : nodesOf("speed", Store.str(s, "s_id"))) {
            JsonObject v = new JsonObject();
            v.addProperty("sp_id", Store.str(node, "pop_id"));
            v.addProperty("sp_name", Store.str(node, "pop_name"));
            v.add("sp_description", notes("speed", Store.str(node, "pop_id")));
            process.add(v);
        }
        d.add("process", process);
        return d;
    }

    private Object moneyDetail(Request r) throws Refusal {
        JsonObject m = viewed(moneys(), r.get("moneyid"), r.get("memberid").trim(), "m_member_id", "m_args");
        JsonObject d = new JsonObject();
        d.addProperty("mid", Store.str(m, "m_id"));
        d.addProperty("memberid", Store.str(m, "m_member_id"));
        d.addProperty("company", "项目名称：" + Store.str(m, "m_name"));
        receivers(d, Store.str(m, "m_args"));
        JsonArray process = new JsonArray();
        for (JsonObject node : nodesOf("money", Store.str(m, "m_id"))) {
            JsonArray entries = notes("money", Store.str(node, "pop_id"));
            BigDecimal total = BigDecimal.ZERO;
            for (JsonElement e : entries) {
                total = total.add(new BigDecimal(Store.str(e.getAsJsonObject(), "mpd_price")));
            }
            JsonObject v = new JsonObject();
            v.addProperty("mp_id", Store.str(node, "pop_id"));
            v.addProperty("mp_name", Store.str(node, "pop_name"));
            v.addProperty("mp_total", total.stripTrailingZeros().toPlainString());
            v.add("mp_description", entries);
            process.add(v);
        }
        d.add("process", process);
        return d;
    }

    /** link ("甲方人：" and the receivers' names) and look [{m_id, m_phone}] ("" m_id for a phone of no member). */
    private void receivers(JsonObject d, String phones) {
        List<String> names = new ArrayList<>();
        JsonArray look = new JsonArray();
        for (String phone : Store.csv(phones)) {
            JsonObject member = store.memberByPhone(phone);
            names.add(member == null ? phone : Store.str(member, "m_truename"));
            JsonObject l = new JsonObject();
            l.addProperty("m_id", Store.str(member, "m_id"));
            l.addProperty("m_phone", phone);
            look.add(l);
        }
        d.addProperty("link", "甲方人：" + String.join("、", names));
        d.add("look", look);
    }

    private Object speedUpdate(Request r) throws Refusal {
        JsonObject s = speeds().get(r.get("s_id").trim());
        if (s == null) {
            throw new Refusal(Refusal.MISSING, "项目不存在");
        }
        s.addProperty("s_name", r.need("s_name", "请填写全部信息"));
        s.addProperty("s_link_name", r.get("s_link_name").trim());
        s.addProperty("s_link_phone", r.get("s_link_phone").trim());
        s.addProperty("s_args", String.join(",", Store.csv(r.get("s_args"))));
        return null;
    }

    private Object moneyUpdate(Request r) throws Refusal {
        JsonObject m = moneys().get(r.get("m_id").trim());
        if (m == null) {
            throw new Refusal(Refusal.MISSING, "项目不存在");
        }
        m.addProperty("m_name", r.need("m_name", "请填写全部信息"));
        m.addProperty("m_member_company", r.get("m_member_company").trim());
        m.addProperty("m_args", String.join(",", Store.csv(r.get("m_args"))));
        return null;
    }

    /** Deletes the records of the id list with their nodes and the nodes' notes. */
    private Object delete(Table table, String kind, String ids) throws Refusal {
        List<String> list = Store.csv(ids);
        if (list.isEmpty()) {
            throw new Refusal("请选择要删除的项目");
        }
        for (String id : list) {
            if (table.delete(id)) {
                for (JsonObject node : nodesOf(kind, id)) {
                    for (JsonObject note : noteTable(kind).where(nodeField(kind), Store.str(node, "pop_id"))) {
                        noteTable(kind).delete(Store.str(note, prefix(kind) + "id"));
                    }
                    nodes().delete(Store.str(node, "pop_id"));
                }
            }
        }
        return null;
    }

    // ---- nodes ----

    private void addNodes(String kind, String owner, List<String> names) {
        for (int i = 0; i < names.size(); i++) {
            JsonObject n = new JsonObject();
            n.addProperty("pop_kind", kind);
            n.addProperty("pop_owner", owner);
            n.addProperty("pop_name", names.get(i));
            n.addProperty("pop_state", "1");
            n.addProperty("pop_order", i + 1);
            nodes().insert(n);
        }
    }

    private List<JsonObject> nodesOf(String kind, String owner) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject n : nodes().where("pop_owner", owner)) {
            if (kind.equals(Store.str(n, "pop_kind"))) {
                found.add(n);
            }
        }
        found.sort((a, b) -> Integer.compare(a.get("pop_order").getAsInt(), b.get("pop_order").getAsInt()));
        return found;
    }

    private JsonObject node(String kind, String id) throws Refusal {
        JsonObject n = nodes().get(id.trim());
        if (n == null || !kind.equals(Store.str(n, "pop_kind"))) {
            throw new Refusal(Refusal.MISSING, "节点不存在");
        }
        return n;
    }

    private Object processState(Request r) throws Refusal {
        JsonObject n = nodes().get(r.get("pop_id").trim());
        if (n == null) {
            throw new Refusal(Refusal.MISSING, "节点不存在");
        }
        String state = r.get("pop_state").trim();
        if (!"1".equals(state) && !"2".equals(state) && !"3".equals(state)) {
            throw new Refusal("请选择节点状态");
        }
        if ("3".equals(Store.str(n, "pop_state"))) {
            throw new Refusal("该节点已完成，无法修改");
        }
        n.addProperty("pop_state", state);
        return null;
    }

    // ---- descriptions (speed) and bill entries (money) ----

    private JsonArray notes(String kind, String nodeId) throws Refusal {
        JsonArray out = new JsonArray();
        for (JsonObject note : noteTable(kind).where(nodeField(kind), node(kind, nodeId).get("pop_id").getAsString())) {
            out.add(noteView(kind, note));
        }
        return out;
    }

    private JsonObject note(String kind, String id) throws Refusal {
        JsonObject note = noteTable(kind).get(id.trim());
        if (note == null) {
            throw new Refusal(Refusal.MISSING, "描述不存在");
        }
        return note;
    }

    private Object noteAdd(String kind, String nodeId, Request r) throws Refusal {
        JsonObject note = new JsonObject();
        note.addProperty(nodeField(kind), node(kind, nodeId).get("pop_id").getAsString());
        note.addProperty(prefix(kind) + "addtime", Store.now());
        fill(kind, note, r);
        noteTable(kind).insert(note);
        return null;
    }

    private Object noteEdit(String kind, String id, Request r) throws Refusal {
        fill(kind, note(kind, id), r);
        return null;
    }

    private Object noteDel(String kind, String id) throws Refusal {
        noteTable(kind).delete(Store.str(note(kind, id), prefix(kind) + "id"));
        return null;
    }

    /** Text, picture paths and files as posted; a bill entry's amount must be a number. */
    private static void fill(String kind, JsonObject note, Request r) throws Refusal {
        String prefix = prefix(kind);
        if ("mpd_".equals(prefix)) {
            try {
                note.addProperty("mpd_price", new BigDecimal(r.get("mpd_price").trim()).toPlainString());
            } catch (NumberFormatException e) {
                throw new Refusal("请填写正确的金额");
            }
        }
        note.addProperty(prefix + "args1", r.need(prefix + "args1", "描述细节不能为空"));
        note.addProperty(prefix + "args2", r.get(prefix + "args2").trim());
        note.addProperty(prefix + "args3", r.get(prefix + "args3").trim());
    }

    /** The note (kind "order": an order node's description) as the app reads it: pictures as full URLs, files as [{name, file}]. */
    static JsonObject noteView(String kind, JsonObject note) {
        JsonObject v = note.deepCopy();
        String pictures = "speed".equals(kind) ? "spd_args2" : "order".equals(kind) ? "popd_args2" : "mpd_args3";
        String files = "speed".equals(kind) ? "spd_args3" : "order".equals(kind) ? "popd_args3" : "mpd_args2";
        v.add(pictures, Store.mediaList(Store.str(note, pictures)));
        JsonElement list;
        try {
            list = JsonParser.parseString(Store.str(note, files));
        } catch (RuntimeException e) {
            list = null;
        }
        v.add(files, list != null && list.isJsonArray() ? list : new JsonArray());
        return v;
    }
}
