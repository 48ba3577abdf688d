/*
 * Runs the message list against the test server, then opens one message in detail. One message is
 * stored for the signed-in member and one for another member. The list must show the server's roll
 * entries plus exactly one row. Clicking the first row must start MessageDetailsActivity with that
 * message's id, and the details screen must show its title, text and time once loaded.
 */
package com.ralsara.shipnet.activity;

import static com.ralsara.shipnet.ServerHarness.await;
import static com.ralsara.shipnet.ServerHarness.newMember;
import static com.ralsara.shipnet.ServerHarness.server;
import static com.ralsara.shipnet.ServerHarness.signIn;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.ralsara.shipnet.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MessageActivityTest {

    /**
     * Reads the text of a TextView by id, so the asserts can compare it directly with a string.
     */
    private static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void listsTheMembersAndSystemMessagesAndOpensOne() {
        JsonObject member = signIn();
        JsonObject message = server().store().message(member.get("m_id").getAsString(), "供应商联系人", "您被选为订单的供应商联系人");
        // This message belongs to another member, so it must not add to the row count checked
        // below.
        server().store().message(newMember().get("m_id").getAsString(), "别人的消息", "");
        MessageActivity activity = Robolectric.buildActivity(MessageActivity.class).setup().get();
        ListView list = activity.findViewById(R.id.lv_message);

        // The expected count is the roll entries plus one. Here the one is the member's own
        // message, since the other member's message is excluded.
        await(() -> list.getAdapter().getCount() == server().data().roll().size() + 1);
        // Clicks a freshly built row view at position 0. The asserted "id" extra shows that row
        // must carry the member's own message.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(message.get("mm_id").getAsString(), next.getStringExtra("id"));

        // Building from the captured intent passes its "id" extra, as real navigation would.
        MessageDetailsActivity detail = Robolectric.buildActivity(MessageDetailsActivity.class, next).setup().get();
        // The details load asynchronously, so the test waits on the title. The text and time
        // fields are then expected to be filled as well.
        await(() -> text(detail, R.id.tv_messagedetails_name).equals("供应商联系人"));
        assertEquals("您被选为订单的供应商联系人", text(detail, R.id.tv_messagedetails_text));
        assertEquals(message.get("mm_addtime").getAsString(), text(detail, R.id.tv_messagedetails_time));
    }
}
