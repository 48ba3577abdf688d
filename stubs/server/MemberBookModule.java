// Stand-in for the shipnet app's server (not available here): /App/MemberBook/* (each member's contact book).
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.Locale;

/**
 * A book entry (table member_book): mb_id, mb_member_id (the book's owner), mb_friend_id (the friend's m_id),
 * mb_state ("1" starred, "0" not), mb_addtime. Entries are answered joined with the friend's profile.
 * /App/MemberBook/index (mb_member_id, keyword optional: part of the name, company or phone) {book, star};
 * addMemberBookByCode (memberId, code = the friend's invitation code) adds the friend and writes them a message;
 * detail (mb_id); del (mb_id); star (mb_id) toggles the star: 200 when set, Refusal.OFF when cleared.
 */
final class MemberBookModule {

    private final Store store;

    MemberBookModule(StandInServer server) {
        store = server.store();
        server.on("/App/MemberBook/index", this::index);
        server.on("/App/MemberBook/addMemberBookByCode", this::add);
        server.on("/App/MemberBook/detail", this::detail);
        server.on("/App/MemberBook/del", this::del);
        server.on("/App/MemberBook/star", this::star);
    }

    private Table book() {
        return store.table("member_book", "mb_id");
    }

    private JsonObject entry(String mbId) throws Refusal {
        JsonObject entry = book().get(mbId.trim());
        if (entry == null || store.member(Store.str(entry, "mb_friend_id")) == null) {
            throw new Refusal(Refusal.MISSING, "好友不存在");
        }
        return entry;
    }

    /** The entry joined with the friend's profile and shop (mb_shop "1" when the friend's shop is open). */
    private JsonObject view(JsonObject entry) {
        JsonObject friend = store.member(Store.str(entry, "mb_friend_id"));
        JsonObject shop = store.shopOf(Store.str(friend, "m_id"));
        boolean open = shop != null && "1".equals(Store.str(shop, "ms_state"));
        JsonObject v = new JsonObject();
        v.addProperty("mb_id", Store.str(entry, "mb_id"));
        v.addProperty("m_id", Store.str(friend, "m_id"));
        v.addProperty("m_head", Store.media(Store.str(friend, "m_head")));
        v.addProperty("m_company", Store.str(friend, "m_company"));
        v.addProperty("m_truename", Store.str(friend, "m_truename"));
        v.addProperty("m_phone", Store.str(friend, "m_phone"));
        v.addProperty("m_code", Store.str(friend, "m_code"));
        v.addProperty("mb_state", Store.str(entry, "mb_state"));
        v.addProperty("mb_shop", open ? "1" : "0");
        v.addProperty("mb_shop_id", open ? Store.str(shop, "ms_id") : "");
        v.addProperty("mb_shop_type", open ? Store.str(shop, "ms_stype_name") : "");
        v.addProperty("mb_char", "");
        return v;
    }

    private Object index(Request r) throws Refusal {
        String mid = r.need("mb_member_id", "请先登录");
        String keyword = r.get("keyword").trim().toLowerCase(Locale.ROOT);
        JsonArray book = new JsonArray();
        JsonArray star = new JsonArray();
        for (JsonObject entry : book().where("mb_member_id", mid)) {
            if (store.member(Store.str(entry, "mb_friend_id")) == null) {
                continue;
            }
            JsonObject v = view(entry);
            String text = (Store.str(v, "m_truename") + "\n" + Store.str(v, "m_company") + "\n"
                    + Store.str(v, "m_phone")).toLowerCase(Locale.ROOT);
            if (!text.contains(keyword)) {
                continue;
            }
            book.add(v);
            if ("1".equals(Store.str(v, "mb_state"))) {
                star.add(v.deepCopy());
            }
        }
        JsonObject answer = new JsonObject();
        answer.add("star", star);
        answer.add("book", book);
        return answer;
    }

    private Object add(Request r) throws Refusal {
        String mid = r.need("memberId", "请先登录");
        JsonObject member = store.member(mid);
        if (member == null) {
            throw new Refusal(Refusal.MISSING, "用户不存在");
        }
        String code = r.need("code", "邀请码不能为空").toUpperCase(Locale.ROOT);
        JsonObject friend = store.memberByCode(code);
        if (friend == null) {
            throw new Refusal(Refusal.MISSING, "邀请码不存在");
        }
        String fid = Store.str(friend, "m_id");
        if (fid.equals(mid)) {
            throw new Refusal("不能添加自己为好友");
        }
        for (JsonObject entry : book().where("mb_member_id", mid)) {
            if (fid.equals(Store.str(entry, "mb_friend_id"))) {
                throw new Refusal("对方已是您的好友");
            }
        }
        JsonObject entry = new JsonObject();
        entry.addProperty("mb_member_id", mid);
        entry.addProperty("mb_friend_id", fid);
        entry.addProperty("mb_state", "0");
        entry.addProperty("mb_addtime", Store.now());
        book().insert(entry);
        store.message(fid, "新的好友", Store.str(member, "m_truename") + "通过邀请码将您添加为好友");
        return null;
    }

    private Object detail(Request r) throws Refusal {
        return view(entry(r.get("mb_id")));
    }

    private Object del(Request r) throws Refusal {
        book().delete(entry(r.get("mb_id")).get("mb_id").getAsString());
        return null;
    }

    private Object star(Request r) throws Refusal {
        JsonObject entry = entry(r.get("mb_id"));
        if ("1".equals(Store.str(entry, "mb_state"))) {
            entry.addProperty("mb_state", "0");
            throw new Refusal(Refusal.OFF, "已取消星标");
        }
        entry.addProperty("mb_state", "1");
        return null;
    }
}
