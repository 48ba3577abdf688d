/*
 * Follows one contact from the main shell's contacts book into its details screen. Starring,
 * unstarring and deleting there must show up in the book that stays open behind it. The main
 * activity, the book's RecyclerView and the starred ListView are held across all steps. Every
 * change goes through the server harness, so each one is awaited.
 */
package com.ralsara.shipnet.activity;

import static com.ralsara.shipnet.ServerHarness.await;
import static com.ralsara.shipnet.ServerHarness.server;
import static com.ralsara.shipnet.ServerHarness.signIn;
import static com.ralsara.shipnet.fragment.TelFragmentTest.friend;
import static com.ralsara.shipnet.fragment.TelFragmentTest.openContacts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.ralsara.shipnet.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class TelDetailsActivityTest {

    @Test
    public void starsUnstarsAndDeletesTheFriendAndTheBookFollows() {
        JsonObject me = signIn();
        friend(me, "钱七", false);
        MainActivity main = openContacts();
        RecyclerView book = main.findViewById(R.id.rv_frag_tel);
        ListView stars = main.findViewById(R.id.lv_telfrag_head);
        // The book is awaited at two items first, so the friend's member_book row exists before
        // its id is read.
        await(() -> book.getAdapter().getItemCount() == 2);
        // Reads the row id straight from the harness store, filtered by the signed-in member's
        // m_id, and takes the first match.
        String mbId = server().store().table("member_book", "mb_id")
                .where("mb_member_id", me.get("m_id").getAsString()).get(0).get("mb_id").getAsString();
        TelDetailsActivity details = Robolectric.buildActivity(TelDetailsActivity.class,
                new Intent().putExtra("id", mbId)).setup().get();
        TextView name = details.findViewById(R.id.tv_teldetails_three);
        await(() -> name.getText().length() > 0);
        assertEquals("昵称：钱七", name.getText().toString());

        details.findViewById(R.id.iv_teldetails_star).performClick();
        // Each star tap flips the state. The starred list goes from 0 to 1 with the toast 添加星标,
        // then back to 0 with 取消星标.
        await(() -> stars.getAdapter().getCount() == 1);
        assertEquals("添加星标", ShadowToast.getTextOfLatestToast());

        details.findViewById(R.id.iv_teldetails_star).performClick();
        await(() -> stars.getAdapter().getCount() == 0);
        assertEquals("取消星标", ShadowToast.getTextOfLatestToast());

        details.findViewById(R.id.iv_include_right).performClick();
        // Deleting asks for confirmation. After the positive button the book drops from 2 items to
        // 1, the details screen finishes and the store no longer has the row.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        await(() -> book.getAdapter().getItemCount() == 1);
        assertEquals(true, details.isFinishing());
        assertNull(server().store().table("member_book", "mb_id").get(mbId));
    }
}
