// Stand-in for the shipnet app's server (not available here): /App/Login/* and /App/Member/* (members and their accounts).
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.regex.Pattern;

/**
 * /App/Login/login (phone, pwd) {mid, madmin}; sms (phone) {code}; register (phone, pwd, code = an inviter's
 * invitation code, optional) {mid}; pwd (phone, pwd).
 * /App/Member/getMemberInfo (mid) the member; editMember (m_id + any of m_truename, m_company, m_head); editPhone
 * (mid, phone); getMemberTime (memberid) the open shop's end time or "0"; switchVoice (m_id) "1" when a new message
 * is unannounced, else "0"; setVoice (m_id) clears it; invite (mid) [{m_id, m_company, m_phone, m_addtime}] of the
 * members who registered with this member's code.
 */
final class AccountModule {

    /** The app's own check of a phone number (RegisterActivity, ForgetPasswordActivity, ChangeTelActivity). */
    static final Pattern PHONE =
            Pattern.compile("^((13[0-9])|(14[5,7,9])|(15[^4])|(18[0-9])|(17[0,1,3,5,6,7,8]))\\d{8}$");

    private final Store store;

    AccountModule(StandInServer server) {
        store = server.store();
        server.on("/App/Login/login", this::login);
        server.on("/App/Login/sms", this::sms);
        server.on("/App/Login/register", this::register);
        server.on("/App/Login/pwd", this::pwd);
        server.on("/App/Member/getMemberInfo", this::getMemberInfo);
        server.on("/App/Member/editMember", this::editMember);
        server.on("/App/Member/editPhone", this::editPhone);
        server.on("/App/Member/getMemberTime", this::getMemberTime);
        server.on("/App/Member/switchVoice", this::switchVoice);
        server.on("/App/Member/setVoice", this::setVoice);
        server.on("/App/Member/invite", this::invite);
    }

    private Object login(Request r) throws Refusal {
        String phone = r.need("phone", "手机号不能为空");
        String pwd = r.need("pwd", "密码不能为空");
        JsonObject member = store.memberByPhone(phone);
        if (member == null) {
            throw new Refusal(Refusal.MISSING, "该手机号未注册");
        }
        if (!pwd.equals(Store.str(member, "m_pwd"))) {
            throw new Refusal(Refusal.DENIED, "密码错误");
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("mid", Store.str(member, "m_id"));
        answer.addProperty("madmin", store.refreshAdmin(member));
        return answer;
    }

    private Object sms(Request r) throws Refusal {
        String phone = r.need("phone", "手机号不能为空");
        if (!PHONE.matcher(phone).matches()) {
            throw new Refusal("请输入正确手机号");
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("code", store.newSmsCode(phone));
        return answer;
    }

    private Object register(Request r) throws Refusal {
        String phone = r.need("phone", "手机号不能为空");
        if (!PHONE.matcher(phone).matches()) {
            throw new Refusal("请输入正确手机号");
        }
        String pwd = r.need("pwd", "密码不能为空");
        if (store.memberByPhone(phone) != null) {
            throw new Refusal("该手机号已注册");
        }
        String code = r.get("code").trim();
        String inviter = "0";
        if (!code.isEmpty()) {
            JsonObject by = store.memberByCode(code.toUpperCase(java.util.Locale.ROOT));
            if (by == null) {
                throw new Refusal(Refusal.MISSING, "邀请码不存在");
            }
            inviter = Store.str(by, "m_id");
        }
        JsonObject member = store.addMember(phone, pwd, inviter);
        JsonObject answer = new JsonObject();
        answer.addProperty("mid", Store.str(member, "m_id"));
        return answer;
    }

    private Object pwd(Request r) throws Refusal {
        String phone = r.need("phone", "手机号不能为空");
        String pwd = r.need("pwd", "密码不能为空");
        JsonObject member = store.memberByPhone(phone);
        if (member == null) {
            throw new Refusal(Refusal.MISSING, "该手机号未注册");
        }
        member.addProperty("m_pwd", pwd);
        return null;
    }

    private JsonObject member(String mid) throws Refusal {
        if (mid.trim().isEmpty()) {
            throw new Refusal(Refusal.DENIED, "请先登录");
        }
        JsonObject member = store.member(mid.trim());
        if (member == null) {
            throw new Refusal(Refusal.MISSING, "用户不存在");
        }
        return member;
    }

    private Object getMemberInfo(Request r) throws Refusal {
        JsonObject member = member(r.get("mid"));
        store.refreshAdmin(member);
        return store.memberView(member);
    }

    private Object editMember(Request r) throws Refusal {
        JsonObject member = member(r.get("m_id"));
        boolean changed = false;
        if (r.has("m_truename")) {
            member.addProperty("m_truename", r.need("m_truename", "名字不能为空"));
            changed = true;
        }
        if (r.has("m_company")) {
            member.addProperty("m_company", r.need("m_company", "企业不能为空"));
            changed = true;
        }
        if (r.has("m_head")) {
            member.addProperty("m_head", r.need("m_head", "头像不能为空"));
            changed = true;
        }
        if (!changed) {
            throw new Refusal("没有要修改的内容");
        }
        return null;
    }

    private Object editPhone(Request r) throws Refusal {
        JsonObject member = member(r.get("mid"));
        String phone = r.need("phone", "手机号不能为空");
        if (!PHONE.matcher(phone).matches()) {
            throw new Refusal("请输入正确手机号");
        }
        JsonObject other = store.memberByPhone(phone);
        if (other != null && other != member) {
            throw new Refusal("该手机号已被注册");
        }
        member.addProperty("m_phone", phone);
        store.refreshAdmin(member);
        return null;
    }

    private Object getMemberTime(Request r) throws Refusal {
        JsonObject member = member(r.get("memberid"));
        JsonObject shop = store.shopOf(Store.str(member, "m_id"));
        if (shop == null || !"1".equals(Store.str(shop, "ms_state")) || Store.str(shop, "ms_etime").isEmpty()) {
            return "0";
        }
        return Store.str(shop, "ms_etime") + " 到期";
    }

    private Object switchVoice(Request r) throws Refusal {
        JsonObject member = member(r.get("m_id"));
        return "1".equals(Store.str(member, "m_voice")) ? "1" : "0";
    }

    private Object setVoice(Request r) throws Refusal {
        member(r.get("m_id")).addProperty("m_voice", "0");
        return null;
    }

    private Object invite(Request r) throws Refusal {
        JsonObject member = member(r.get("mid"));
        JsonArray out = new JsonArray();
        for (JsonObject m : Store.newestFirst(store.members().where("m_pid", Store.str(member, "m_id")), "m_id")) {
            JsonObject row = new JsonObject();
            row.addProperty("m_id", Store.str(m, "m_id"));
            row.addProperty("m_truename", Store.str(m, "m_truename"));
            row.addProperty("m_company", Store.str(m, "m_company"));
            row.addProperty("m_phone", Store.str(m, "m_phone"));
            row.addProperty("m_addtime", Store.str(m, "m_addtime"));
            out.add(row);
        }
        return out;
    }
}
