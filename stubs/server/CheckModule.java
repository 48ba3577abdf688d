// Stand-in for the shipnet app's server (not available here): /App/Check/* (certification monitoring) and /App/Invoice/* (invoice titles).
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

/**
 * Certification monitoring, a paid service: an order (check_order: co_id, co_member_id, co_code = the inviter's
 * code or "", co_state "0" unpaid / "1" paid, co_etime = end of the service, co_addtime) opens it once paid, and
 * nothing here marks one paid. /App/Check/checkState answers 1 for a member with a paid order; the list and the own
 * check need one.
 * <p>
 * A check (check: c_id, c_member_id, c_company, c_look = "all" or the m_ids who may see it, comma-joined; c_stars
 * and c_hidden = m_ids that starred it or took it off their list) has certificates (check_cert: cd_id, cd_check_id,
 * cd_name, cd_args1..3 = "-" until an admin reviews them, then "审核通过" or the reason, cd_pic = paths, cd_file =
 * [{name, file}]). A member has one check, made by /App/Check/check and listed once it has a company name.
 * <p>
 * An invoice title (invoice: i_id, i_member_id, i_args1..6, all required, i_look = the m_ids who may see it besides
 * the owner, i_stars, i_hidden). Star toggles answer 200 when they star and Refusal.OFF when they unstar.
 */
final class CheckModule {

    static final String PASSED = "审核通过";

    private final Store store;

    CheckModule(StandInServer server) {
        store = server.store();
        server.on("/App/Check/checkState", r -> open(r.get("mid")) == null ? 0 : 1);
        server.on("/App/Check/order", this::order);
        server.on("/App/Check/share", this::share);
        server.on("/App/Check/index", this::index);
        server.on("/App/Check/check", this::check);
        server.on("/App/Check/detail", this::detail);
        server.on("/App/Check/state", r -> star(visibleCheck(r.get("cid"), r.get("mid")), "c_stars", r.get("mid")));
        server.on("/App/Check/updateCheck", this::updateCheck);
        server.on("/App/Check/deleteCheck", r -> delete(checks(), r, "c_member_id", "c_look"));
        server.on("/App/Check/insertDetail", this::insertDetail);
        server.on("/App/Check/updateDetail", this::updateDetail);
        server.on("/App/Check/deleteDetail", this::deleteDetail);
        server.on("/App/Check/showDetail", this::showDetail);
        server.on("/App/Check/examine", this::examine);
        server.on("/App/Invoice/index", this::invoices);
        server.on("/App/Invoice/insertInvoice", this::insertInvoice);
        server.on("/App/Invoice/updateInvoice", this::updateInvoice);
        server.on("/App/Invoice/detail", this::invoiceDetail);
        server.on("/App/Invoice/state", r -> star(visibleInvoice(r.get("iid"), r.get("mid")), "i_stars", r.get("mid")));
        server.on("/App/Invoice/deleteInvoice", r -> delete(invoices(), r, "i_member_id", "i_look"));
    }

    private Table orders() {
        return store.table("check_order", "co_id");
    }

    private Table checks() {
        return store.table("check", "c_id");
    }

    private Table certs() {
        return store.table("check_cert", "cd_id");
    }

    private Table invoices() {
        return store.table("invoice", "i_id");
    }

    // ---- the service ----

    /** The member's paid order, or null while the service is closed. */
    private JsonObject open(String mid) {
        for (JsonObject o : orders().where("co_member_id", mid.trim())) {
            if ("1".equals(Store.str(o, "co_state"))) {
                return o;
            }
        }
        return null;
    }

    private JsonObject member(Request r, String field) throws Refusal {
        JsonObject m = store.member(r.need(field, "请先登录"));
        if (m == null) {
            throw new Refusal(Refusal.MISSING, "用户不存在");
        }
        return m;
    }

    /** An unpaid order with the parameters the app hands to WeChat Pay, which is not here: nothing pays it. */
    private Object order(Request r) throws Refusal {
        String mid = Store.str(member(r, "mid"), "m_id");
        String code = r.get("code").trim();
        JsonObject inviter = store.memberByCode(code);
        if (!code.isEmpty() && (inviter == null || mid.equals(Store.str(inviter, "m_id")))) {
            throw new Refusal("邀请码不正确");
        }
        JsonObject o = new JsonObject();
        o.addProperty("co_member_id", mid);
        o.addProperty("co_code", code);
        o.addProperty("co_state", "0");
        o.addProperty("co_etime", "");
        o.addProperty("co_addtime", Store.now());
        orders().insert(o);
        JsonObject answer = new JsonObject();
        answer.add("order", o.deepCopy());
        answer.add("wechat", wechatPay("0000000000", Store.str(o, "co_id")));
        return answer;
    }

    /** The pay request the app hands to the WeChat SDK for an order; WeChat Pay is not here, so nothing pays it. */
    static JsonObject wechatPay(String partnerId, String orderId) {
        JsonObject wechat = new JsonObject();
        wechat.addProperty("partnerid", partnerId);
        wechat.addProperty("prepayid", "wx" + System.currentTimeMillis() + orderId);
        wechat.addProperty("noncestr", UUID.randomUUID().toString().replace("-", ""));
        wechat.addProperty("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
        wechat.addProperty("sign", md5("noncestr=" + Store.str(wechat, "noncestr") + "&package=Sign=WXPay&partnerid="
                + Store.str(wechat, "partnerid") + "&prepayid=" + Store.str(wechat, "prepayid")
                + "&timestamp=" + Store.str(wechat, "timestamp")));
        return wechat;
    }

    /** The members who opened the service with this member's invitation code. */
    private Object share(Request r) throws Refusal {
        String code = Store.str(member(r, "mid"), "m_code");
        Set<String> mids = new LinkedHashSet<>();
        for (JsonObject o : orders().where("co_code", code)) {
            if ("1".equals(Store.str(o, "co_state"))) {
                mids.add(Store.str(o, "co_member_id"));
            }
        }
        JsonArray list = new JsonArray();
        for (String mid : mids) {
            JsonObject m = store.member(mid);
            JsonObject row = new JsonObject();
            row.addProperty("m_company", Store.str(m, "m_company"));
            row.addProperty("m_phone", Store.str(m, "m_phone"));
            row.addProperty("m_addtime", Store.str(m, "m_addtime"));
            list.add(row);
        }
        return list;
    }

    private JsonObject needOpen(Request r) throws Refusal {
        JsonObject order = open(Store.str(member(r, "mid"), "m_id"));
        if (order == null) {
            throw new Refusal(Refusal.DENIED, "请先开通认证监测服务");
        }
        return order;
    }

    // ---- checks ----

    private Object index(Request r) throws Refusal {
        JsonObject order = needOpen(r);
        String mid = r.get("mid").trim();
        String state = "0";
        JsonArray list = new JsonArray();
        for (JsonObject c : checks().all()) {
            if (Store.str(c, "c_company").isEmpty() || !visible(c, mid, "c_member_id", "c_look", "c_hidden")) {
                continue;
            }
            if (mid.equals(Store.str(c, "c_member_id"))) {
                state = "1";
            }
            JsonObject row = new JsonObject();
            row.addProperty("c_id", Store.str(c, "c_id"));
            row.addProperty("c_company", Store.str(c, "c_company"));
            row.addProperty("c_star", ids(c, "c_stars").contains(mid) ? "1" : "0");
            row.addProperty("c_examine", examined(c) ? 1 : 0);
            list.add(row);
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("time", Store.str(order, "co_etime"));
        answer.addProperty("state", state);
        answer.add("list", list);
        return answer;
    }

    /** Certified: it has certificates and each passed all three checks. */
    private boolean examined(JsonObject check) {
        List<JsonObject> list = certs().where("cd_check_id", Store.str(check, "c_id"));
        for (JsonObject cd : list) {
            for (int i = 1; i <= 3; i++) {
                if (!PASSED.equals(Store.str(cd, "cd_args" + i))) {
                    return false;
                }
            }
        }
        return !list.isEmpty();
    }

    /** The member's own check, made empty the first time. */
    private Object check(Request r) throws Refusal {
        needOpen(r);
        String mid = r.get("mid").trim();
        JsonObject c = checks().first("c_member_id", mid);
        if (c == null) {
            c = new JsonObject();
            c.addProperty("c_member_id", mid);
            c.addProperty("c_company", "");
            c.addProperty("c_look", "");
            c.addProperty("c_stars", "");
            c.addProperty("c_hidden", "");
            c.addProperty("c_addtime", Store.now());
            checks().insert(c);
        }
        return checkView(c, mid);
    }

    private Object detail(Request r) throws Refusal {
        return checkView(visibleCheck(r.get("cid"), r.get("mid")), r.get("mid").trim());
    }

    private JsonObject checkView(JsonObject c, String mid) {
        JsonObject v = new JsonObject();
        for (String f : new String[]{"c_id", "c_member_id", "c_company"}) {
            v.addProperty(f, Store.str(c, f));
        }
        v.addProperty("c_star", ids(c, "c_stars").contains(mid) ? "1" : "0");
        JsonArray certs = new JsonArray();
        for (JsonObject cd : certs().where("cd_check_id", Store.str(c, "c_id"))) {
            JsonObject row = new JsonObject();
            for (String f : new String[]{"cd_id", "cd_name", "cd_args1", "cd_args2", "cd_args3"}) {
                row.addProperty(f, Store.str(cd, f));
            }
            certs.add(row);
        }
        v.add("c_cert", certs);
        v.add("c_look", look(c, "c_look"));
        return v;
    }

    private JsonObject visibleCheck(String cid, String mid) throws Refusal {
        JsonObject c = checks().get(cid.trim());
        if (c == null) {
            throw new Refusal(Refusal.MISSING, "认证监测不存在");
        }
        if (!visible(c, mid.trim(), "c_member_id", "c_look", null)) {
            throw new Refusal(Refusal.DENIED, "无权查看该认证监测");
        }
        return c;
    }

    private Object updateCheck(Request r) throws Refusal {
        JsonObject c = checks().get(r.get("c_id").trim());
        if (c == null) {
            throw new Refusal(Refusal.MISSING, "认证监测不存在");
        }
        c.addProperty("c_company", r.need("c_company", "请填写公司名称"));
        c.addProperty("c_look", r.get("ids").trim());
        return null;
    }

    private Object insertDetail(Request r) throws Refusal {
        if (checks().get(r.get("c_id").trim()) == null) {
            throw new Refusal(Refusal.MISSING, "认证监测不存在");
        }
        JsonObject cd = new JsonObject();
        cd.addProperty("cd_check_id", r.get("c_id").trim());
        cd.addProperty("cd_name", r.get("cd_name"));
        for (int i = 1; i <= 3; i++) {
            cd.addProperty("cd_args" + i, "-");
        }
        cd.add("cd_pic", new JsonArray());
        cd.add("cd_file", new JsonArray());
        cd.addProperty("cd_addtime", Store.now());
        certs().insert(cd);
        return null;
    }

    private JsonObject cert(Request r) throws Refusal {
        JsonObject cd = certs().get(r.get("cd_id").trim());
        if (cd == null) {
            throw new Refusal(Refusal.MISSING, "证书不存在");
        }
        return cd;
    }

    private Object deleteDetail(Request r) throws Refusal {
        certs().delete(Store.str(cert(r), "cd_id"));
        return null;
    }

    /** Changes what is sent: the name (AddAuthenActivity), or the pictures "a|b" and the files [{name, file}]. */
    private Object updateDetail(Request r) throws Refusal {
        JsonObject cd = cert(r);
        if (r.has("cd_name")) {
            cd.addProperty("cd_name", r.get("cd_name"));
        }
        if (r.has("cd_pic")) {
            JsonArray pics = new JsonArray();
            for (String p : r.get("cd_pic").split("\\|")) {
                if (!p.trim().isEmpty()) {
                    pics.add(Store.path(p.trim()));
                }
            }
            cd.add("cd_pic", pics);
        }
        if (r.has("cd_file")) {
            JsonArray files = new JsonArray();
            try {
                for (JsonElement e : JsonParser.parseString(r.get("cd_file")).getAsJsonArray()) {
                    JsonObject f = new JsonObject();
                    f.addProperty("name", Store.str(e.getAsJsonObject(), "name"));
                    f.addProperty("file", Store.path(Store.str(e.getAsJsonObject(), "file")));
                    files.add(f);
                }
            } catch (RuntimeException e) {
                throw new Refusal("证书文件格式不正确");
            }
            cd.add("cd_file", files);
        }
        return null;
    }

    private Object showDetail(Request r) throws Refusal {
        JsonObject v = cert(r).deepCopy();
        for (JsonElement f : v.getAsJsonArray("cd_file")) {
            f.getAsJsonObject().addProperty("file", Store.media(Store.str(f.getAsJsonObject(), "file")));
        }
        return v;
    }

    /** An admin's review; the check's owner gets a message. */
    private Object examine(Request r) throws Refusal {
        JsonObject cd = cert(r);
        String[] names = {"官网查询", "时效监测", "内容监测"};
        StringBuilder text = new StringBuilder("您的证书“" + Store.str(cd, "cd_name") + "”已审核：");
        for (int i = 1; i <= 3; i++) {
            String result = r.need("cd_args" + i, "请填写" + names[i - 1] + "审核");
            cd.addProperty("cd_args" + i, result);
            text.append(i > 1 ? "；" : "").append(names[i - 1]).append(" ").append(result);
        }
        JsonObject c = checks().get(Store.str(cd, "cd_check_id"));
        if (c != null) {
            store.message(Store.str(c, "c_member_id"), "认证监测审核结果", text.toString());
        }
        return null;
    }

    // ---- invoice titles ----

    private Object invoices(Request r) {
        String mid = r.get("mid").trim();
        JsonArray list = new JsonArray();
        for (JsonObject i : invoices().all()) {
            if (visible(i, mid, "i_member_id", "i_look", "i_hidden")) {
                JsonObject row = new JsonObject();
                row.addProperty("i_id", Store.str(i, "i_id"));
                row.addProperty("i_args1", Store.str(i, "i_args1"));
                row.addProperty("i_state", ids(i, "i_stars").contains(mid) ? "1" : "0");
                list.add(row);
            }
        }
        return list;
    }

    private Object insertInvoice(Request r) throws Refusal {
        JsonObject i = new JsonObject();
        i.addProperty("i_member_id", Store.str(member(r, "i_member_id"), "m_id"));
        fill(i, r);
        i.addProperty("i_stars", "");
        i.addProperty("i_hidden", "");
        i.addProperty("i_addtime", Store.now());
        invoices().insert(i);
        return null;
    }

    private Object updateInvoice(Request r) throws Refusal {
        JsonObject i = invoices().get(r.get("i_id").trim());
        if (i == null) {
            throw new Refusal(Refusal.MISSING, "发票抬头不存在");
        }
        fill(i, r);
        return null;
    }

    /** The six fields, all required, and who may see it. */
    private static void fill(JsonObject i, Request r) throws Refusal {
        String[] values = new String[6];
        for (int n = 1; n <= 6; n++) {
            values[n - 1] = r.need("i_args" + n, "请补全发票信息");
        }
        for (int n = 1; n <= 6; n++) {
            i.addProperty("i_args" + n, values[n - 1]);
        }
        i.addProperty("i_look", r.get("ids").trim());
    }

    private Object invoiceDetail(Request r) throws Refusal {
        JsonObject i = visibleInvoice(r.get("iid"), r.get("mid"));
        JsonObject invoice = new JsonObject();
        for (String f : new String[]{"i_id", "i_member_id", "i_args1", "i_args2", "i_args3", "i_args4", "i_args5",
                "i_args6"}) {
            invoice.addProperty(f, Store.str(i, f));
        }
        invoice.addProperty("i_state", ids(i, "i_stars").contains(r.get("mid").trim()) ? "1" : "0");
        JsonObject answer = new JsonObject();
        answer.add("invoice", invoice);
        answer.add("look", look(i, "i_look"));
        return answer;
    }

    private JsonObject visibleInvoice(String iid, String mid) throws Refusal {
        JsonObject i = invoices().get(iid.trim());
        if (i == null) {
            throw new Refusal(Refusal.MISSING, "发票抬头不存在");
        }
        if (!visible(i, mid.trim(), "i_member_id", "i_look", null)) {
            throw new Refusal(Refusal.DENIED, "无权查看该发票抬头");
        }
        return i;
    }

    // ---- shared ----

    /** The owner, or one of the members it is shown to ("all" = every member), unless they took it off their list. */
    private static boolean visible(JsonObject row, String mid, String owner, String look, String hidden) {
        if (hidden != null && ids(row, hidden).contains(mid)) {
            return false;
        }
        return mid.equals(Store.str(row, owner)) || "all".equals(Store.str(row, look)) || ids(row, look).contains(mid);
    }

    private static List<String> ids(JsonObject row, String field) {
        List<String> ids = new ArrayList<>();
        for (String id : Store.str(row, field).split(",")) {
            if (!id.trim().isEmpty()) {
                ids.add(id.trim());
            }
        }
        return ids;
    }

    /** [{m_id, m_truename}] of the members a record is shown to. */
    private JsonArray look(JsonObject row, String field) {
        JsonArray list = new JsonArray();
        for (String id : ids(row, field)) {
            JsonObject m = store.member(id);
            if (m != null) {
                JsonObject v = new JsonObject();
                v.addProperty("m_id", id);
                v.addProperty("m_truename", Store.str(m, "m_truename"));
                list.add(v);
            }
        }
        return list;
    }

    /** Stars or unstars the record for the member: 200 when it is starred, Refusal.OFF when it is not any more. */
    private static Object star(JsonObject row, String field, String mid) throws Refusal {
        List<String> stars = ids(row, field);
        boolean on = !stars.remove(mid.trim());
        if (on) {
            stars.add(mid.trim());
        }
        row.addProperty(field, String.join(",", stars));
        if (!on) {
            throw new Refusal(Refusal.OFF, "已取消星标");
        }
        return null;
    }

    /** Deletes the member's own records among ids; others' are only taken off the member's list. */
    private Object delete(Table table, Request r, String owner, String look) throws Refusal {
        String mid = Store.str(member(r, "mid"), "m_id");
        String hidden = owner.substring(0, 2) + "hidden";
        for (String id : r.get("ids").split(",")) {
            JsonObject row = table.get(id.trim());
            if (row == null || !visible(row, mid, owner, look, hidden)) {
                continue;
            }
            if (mid.equals(Store.str(row, owner))) {
                table.delete(id.trim());
                if (table == checks()) {
                    for (JsonObject cd : certs().where("cd_check_id", id.trim())) {
                        certs().delete(Store.str(cd, "cd_id"));
                    }
                }
            } else {
                List<String> h = ids(row, hidden);
                h.add(mid);
                row.addProperty(hidden, String.join(",", h));
            }
        }
        return null;
    }

    private static String md5(String text) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            return String.format("%032X", new BigInteger(1, d));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
