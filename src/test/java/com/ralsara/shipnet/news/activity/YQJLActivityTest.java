/*
 * Robolectric test of the invitation hub. rl_one opens the member invitation record screen, and
 * rl_two opens the service records. The records list members who opened the certification service
 * with the signed-in member's code. order inserts a check_order row for a member with a given code
 * and state.
 */
package com.ralsara.shipnet.news.activity;

import static com.ralsara.shipnet.ServerHarness.await;
import static com.ralsara.shipnet.ServerHarness.newMember;
import static com.ralsara.shipnet.ServerHarness.signIn;
import static com.ralsara.shipnet.news.activity.AddAuthenActivityTest.child;
import static com.ralsara.shipnet.news.activity.AuthenOpenActivityTest.orders;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.ralsara.shipnet.R;
import com.ralsara.shipnet.activity.InvitationRecordActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class YQJLActivityTest {

    static void order(JsonObject member, String code, String state) {
        JsonObject o = new JsonObject();
        o.addProperty("co_member_id", member.get("m_id").getAsString());
        o.addProperty("co_code", code);
        o.addProperty("co_state", state);
        orders().insert(o);
    }

    @Test
    public void serviceRecordsListWhoOpenedItWithMyCode() {
        String code = signIn().get("m_code").getAsString();
        JsonObject opened = newMember();
        // Two orders with the signed-in code: one at state "1", which is open, and one at "0",
        // which is unpaid. Only the open one is expected in the list, so the count is 1.
        order(opened, code, "1");
        order(newMember(), code, "0");

        YQJLActivity hub = Robolectric.buildActivity(YQJLActivity.class).setup().get();
        hub.findViewById(R.id.rl_one).performClick();
        assertEquals(InvitationRecordActivity.class.getName(),
                shadowOf(hub).getNextStartedActivity().getComponent().getClassName());
        hub.findViewById(R.id.rl_two).performClick();
        // Built from the intent rl_two started, so the records screen gets whatever extras the hub
        // put on it.
        AuthenJiLuActivity records = Robolectric.buildActivity(AuthenJiLuActivity.class,
                shadowOf(hub).getNextStartedActivity()).setup().get();
        ListView list = records.findViewById(R.id.lv_invitationrecord);
        await(() -> list.getCount() == 1);
        // The label named for a time is expected to hold the member's phone.
        assertEquals(opened.get("m_phone").getAsString(), ((TextView) child(list, 0)
                .findViewById(R.id.tv_item_invitationrecord_time)).getText().toString());
    }
}
