/*
 * Checks that the invitation record lists only the members who registered with the signed-in
 * member as inviter, and shows each one's phone.
 */
package com.ralsara.shipnet.activity;

import static com.ralsara.shipnet.ServerHarness.await;
import static com.ralsara.shipnet.ServerHarness.newMember;
import static com.ralsara.shipnet.ServerHarness.newPhone;
import static com.ralsara.shipnet.ServerHarness.server;
import static com.ralsara.shipnet.ServerHarness.signIn;
import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ralsara.shipnet.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class InvitationRecordActivityTest {

    @Test
    public void listsTheMembersWhoRegisteredWithThisMembersCode() {
        String mid = signIn().get("m_id").getAsString();
        String phone = newPhone();
        // The third argument records the signed-in member as inviter. The newMember after it has
        // no link and must not be listed.
        server().store().addMember(phone, "123456", mid);
        newMember();
        InvitationRecordActivity activity = Robolectric.buildActivity(InvitationRecordActivity.class).setup().get();
        ListView list = activity.findViewById(R.id.lv_invitationrecord);

        await(() -> list.getAdapter().getCount() == 1);
        // Builds the row view straight from the adapter. The field with the time id carries the
        // invited phone.
        View row = list.getAdapter().getView(0, null, list);
        assertEquals(phone, ((TextView) row.findViewById(R.id.tv_item_invitationrecord_time)).getText().toString());
    }
}
