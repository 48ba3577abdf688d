/*
 * Tests the people picker that the progress screens open. The picker is started with an "id" and
 * the m_ids already chosen, loads the signed-in member's friends into a RecyclerView, and can add
 * a friend by code. Tapping a row toggles whether that person is chosen. Confirming finishes with
 * result code 1 and JSON arrays of names, ids and phones in the same order. With nobody chosen,
 * confirming shows a toast and the picker stays open.
 */
package com.ralsara.shipnet.activity;

import static com.ralsara.shipnet.ServerHarness.await;
import static com.ralsara.shipnet.ServerHarness.newMember;
import static com.ralsara.shipnet.ServerHarness.signIn;
import static com.ralsara.shipnet.fragment.TelFragmentTest.friend;
import static com.ralsara.shipnet.fragment.TelFragmentTest.wechatGotARequest;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.ralsara.shipnet.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class AddPeopleActivityTest {

    /** The picker as the progress screens start it: "id" and the m_ids already chosen in "list". */
    private static AddPeopleActivity open(String... chosen) {
        // "id" is "2" as the progress screens pass it, and "list" carries the m_ids that start out
        // chosen.
        Intent start = new Intent().putExtra("id", "2")
                .putStringArrayListExtra("list", new ArrayList<>(Arrays.asList(chosen)));
        return Robolectric.buildActivity(AddPeopleActivity.class, start).setup().get();
    }

    private static void tap(RecyclerView rv, int position) {
        // A RecyclerView only has view holders for rows that were laid out, so it is made 3000 px
        // tall; otherwise findViewHolderForAdapterPosition could return null for lower rows.
        rv.layout(0, 0, rv.getWidth(), 3000); // every row on screen
        rv.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    @Test
    public void returnsExactlyTheChosenPeopleAfterAddingAFriendByCode() {
        JsonObject me = signIn();
        JsonObject bai = friend(me, "白", false);
        JsonObject chen = friend(me, "陈", false);
        friend(me, "丁", false);
        JsonObject an = newMember();
        an.addProperty("m_truename", "安");
        AddPeopleActivity picker = open(bai.get("m_id").getAsString());
        RecyclerView rv = picker.findViewById(R.id.rv_addvisitor);
        // Three friends were made, so three rows means the friend list has arrived.
        await(() -> rv.getAdapter().getItemCount() == 3);

        // The WeChat invite is tried on the way; the test only checks that a request reached
        // WeChat.
        picker.findViewById(R.id.tv_frag_tel_wx).performClick();
        assertTrue(wechatGotARequest());
        picker.findViewById(R.id.tv_frag_tel_add).performClick();
        ((EditText) picker.findViewById(R.id.et_code)).setText(an.get("m_code").getAsString());
        // The member found by its m_code becomes a fourth row once the add goes through.
        picker.findViewById(R.id.tv_sure).performClick();
        await(() -> rv.getAdapter().getItemCount() == 4);
        // Trace of the choice: 白 starts chosen through open(), 陈 is tapped on, and 丁 is tapped
        // twice and so ends up off, which leaves 白 then 陈 in the result.
        tap(rv, 2); // 陈
        tap(rv, 3); // 丁
        tap(rv, 3); // 丁 again: not chosen
        picker.findViewById(R.id.tv_include_right).performClick();

        assertTrue(picker.isFinishing());
        // 1 is the result code the picker hands back on confirm.
        assertEquals(1, shadowOf(picker).getResultCode());
        Intent result = shadowOf(picker).getResultIntent();
        assertEquals("[\"白\",\"陈\"]", result.getStringExtra("name"));
        assertEquals("[\"" + bai.get("m_id").getAsString() + "\",\"" + chen.get("m_id").getAsString() + "\"]",
                result.getStringExtra("id"));
        assertEquals("[\"" + bai.get("m_phone").getAsString() + "\",\"" + chen.get("m_phone").getAsString() + "\"]",
                result.getStringExtra("phone"));
    }

    @Test
    public void confirmingWithNobodyChosenAsksToChoose() {
        JsonObject me = signIn();
        JsonObject bai = friend(me, "白", false);
        AddPeopleActivity picker = open(bai.get("m_id").getAsString());
        RecyclerView rv = picker.findViewById(R.id.rv_addvisitor);
        await(() -> rv.getAdapter().getItemCount() == 1);
        // The only row is 白, who starts chosen, so this tap leaves nobody chosen.
        tap(rv, 0);
        picker.findViewById(R.id.tv_include_right).performClick();

        assertEquals("请选择联系人", ShadowToast.getTextOfLatestToast());
        assertFalse(picker.isFinishing());
    }
}
