// Stand-in for the shipnet app's server (not available here): /App/MemberMessage/* (a member's messages).
package server;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * /App/MemberMessage/index (curr, rows, mm_member_id): the member's messages and the system messages
 * (mm_member_id "0"), newest first, paged. detail (mm_member_id, mm_id): one of them; the member's own message is
 * marked read (mm_state "1"). Other modules write messages with {@link Store#message(String, String, String)}.
 */
final class MessageModule {

    private final Store store;

    MessageModule(StandInServer server) {
        store = server.store();
        server.on("/App/MemberMessage/index", this::index);
        server.on("/App/MemberMessage/detail", this::detail);
    }

    private String memberId(Request r) throws Refusal {
        String mid = r.need("mm_member_id", "请先登录");
        if (store.member(mid) == null) {
            throw new Refusal(Refusal.MISSING, "用户不存在");
        }
        return mid;
    }

    private Object index(Request r) throws Refusal {
        String mid = memberId(r);
        List<JsonObject> mine = new ArrayList<>();
        for (JsonObject m : store.messages().all()) {
            String to = Store.str(m, "mm_member_id");
            if (to.equals(mid) || to.equals("0")) {
                mine.add(m);
            }
        }
        return Store.array(r.page(Store.newestFirst(mine, "mm_id")));
    }

    private Object detail(Request r) throws Refusal {
        String mid = memberId(r);
        JsonObject m = store.messages().get(r.need("mm_id", "消息不存在"));
        if (m == null) {
            throw new Refusal(Refusal.MISSING, "消息不存在");
        }
        String to = Store.str(m, "mm_member_id");
        if (!to.equals(mid) && !to.equals("0")) {
            throw new Refusal(Refusal.DENIED, "无权查看该消息");
        }
        if (to.equals(mid)) {
            m.addProperty("mm_state", "1");
        }
        return m.deepCopy();
    }
}
