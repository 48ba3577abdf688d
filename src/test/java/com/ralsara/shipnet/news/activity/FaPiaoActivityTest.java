/*
 * Robolectric tests of the invoice-title list screen, built like the certification list tests and
 * using their row and text helpers. invoice inserts a title that is shown to the member ids in
 * look, with all six i_args fields filled. The first test checks ordering, the starred header and
 * deletion. The second checks that a tick taken off after select-all survives scrolling.
 */
package com.ralsara.shipnet.news.activity;

import static com.ralsara.shipnet.ProcessHarness.settle;
import static com.ralsara.shipnet.ServerHarness.await;
import static com.ralsara.shipnet.ServerHarness.newMember;
import static com.ralsara.shipnet.ServerHarness.server;
import static com.ralsara.shipnet.ServerHarness.signIn;
import static com.ralsara.shipnet.news.activity.AuthenListActivityTest.row;
import static com.ralsara.shipnet.news.activity.AuthenListActivityTest.text;
import static com.ralsara.shipnet.news.activity.AuthenOpenActivityTest.shortcut;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.ralsara.shipnet.R;
import com.ralsara.shipnet.news.adapter.FaPiaoListAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import server.Table;

@RunWith(RobolectricTestRunner.class)
public class FaPiaoActivityTest {

    static Table invoices() {
        return server().store().table("invoice", "i_id");
    }

    /** A complete invoice title of the owner, shown to look (m_ids comma-joined). */
    static JsonObject invoice(String owner, String title, String look) {
        JsonObject i = new JsonObject();
        i.addProperty("i_member_id", owner);
        // n runs from 1 to 6: i_args1 gets the title and i_args2 to i_args6 get 值2 to 值6. The
        // detail test can then check each field, for example tv_six showing 值6.
        for (int n = 1; n <= 6; n++) {
            i.addProperty("i_args" + n, n == 1 ? title : "值" + n);
        }
        i.addProperty("i_look", look);
        return invoices().insert(i);
    }

    @Test
    public void listSortsByPinyinStarsAboveAndDeletes() {
        String mid = signIn().get("m_id").getAsString();
        String other = newMember().get("m_id").getAsString();
        JsonObject own = invoice(mid, "舟山船厂", "");
        // Here mid comes after 999 in the look list, the reverse of the certification test.
        JsonObject shared = invoice(other, "安庆船舶", "999," + mid);
        shared.addProperty("i_stars", mid);
        // Shown only to 999, so it is left out of mid's list.
        invoice(other, "北海造船", "999");
        // No service order is needed for this shortcut.
        assertEquals(FaPiaoActivity.class.getName(), shortcut(R.id.tv_one));

        FaPiaoActivity list = Robolectric.buildActivity(FaPiaoActivity.class).setup().get();
        RecyclerView rv = list.findViewById(R.id.rv_fapiao);
        // Three items: the header plus the two titles mid may see.
        await(() -> rv.getAdapter().getItemCount() == 3);
        // 安庆 sorts under A before 舟山 under Z.
        assertEquals("A 安庆船舶 Z 舟山船厂", text(row(rv, 1), R.id.tv_zimu) + " " + text(row(rv, 1), R.id.tv_name)
                + " " + text(row(rv, 2), R.id.tv_zimu) + " " + text(row(rv, 2), R.id.tv_name));
        assertEquals(1, ((ListView) row(rv, 0).findViewById(R.id.lv_head)).getAdapter().getCount());

        // Unlike the certification list, the right title text starts selection directly, with no
        // popup.
        list.findViewById(R.id.tv_include_right).performClick();
        // Row 2 is mid's own 舟山船厂, ticked alone.
        row(rv, 2).findViewById(R.id.iv).performClick();
        list.findViewById(R.id.tv_delete).performClick();
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.tv_sure).performClick();
        await(() -> rv.getAdapter().getItemCount() == 2);
        assertNull(invoices().get(own.get("i_id").getAsString()));
        // The shared title belongs to another member and stays in the store.
        assertNotNull(invoices().get(shared.get("i_id").getAsString()));
    }

    @Test
    public void aTickTakenOffAfterSelectAllStaysOffWhileALongListScrolls() {
        String mid = signIn().get("m_id").getAsString();
        for (int i = 0; i < 14; i++) {
            invoice(mid, "船厂" + i, "");
        }
        FaPiaoActivity list = Robolectric.buildActivity(FaPiaoActivity.class).setup().get();
        RecyclerView rv = list.findViewById(R.id.rv_fapiao);
        // More than 14, since position 0 is the header.
        await(() -> rv.getAdapter().getItemCount() > 14);
        list.findViewById(R.id.tv_include_right).performClick();
        list.findViewById(R.id.iv_quanxuan).performClick();
        settle();
        // Index 0 of the adapter's list is position 1, the row whose tick is removed next.
        String kept = ((FaPiaoListAdapter) rv.getAdapter()).getList().get(0).getI_id();
        rv.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.iv).performClick();
        rv.scrollToPosition(14);
        settle();
        list.findViewById(R.id.tv_delete).performClick();
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.tv_sure).performClick();
        // The header and the kept title are left.
        await(() -> rv.getAdapter().getItemCount() == 2);
        assertNotNull(invoices().get(kept));
    }
}
