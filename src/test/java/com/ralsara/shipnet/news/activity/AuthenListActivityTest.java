/*
 * Robolectric tests of the certification-check list screen. The data comes from the server store,
 * which the helpers fill directly before each activity is built. checks and check insert rows that
 * the list then loads. row lays the RecyclerView out so a holder exists for the wanted position.
 * text reads a label only while it is visible. Each test signs in, opens the service with
 * openService, seeds checks and waits for the adapter count. It then selects and deletes rows by
 * clicks and checks the store afterwards.
 */
package com.ralsara.shipnet.news.activity;

import static com.ralsara.shipnet.ProcessHarness.settle;
import static com.ralsara.shipnet.ServerHarness.await;
import static com.ralsara.shipnet.ServerHarness.newMember;
import static com.ralsara.shipnet.ServerHarness.server;
import static com.ralsara.shipnet.ServerHarness.signIn;
import static com.ralsara.shipnet.news.activity.AuthenOpenActivityTest.openService;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.ralsara.shipnet.R;
import com.ralsara.shipnet.news.adapter.AuthenListAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.RuntimeEnvironment;

import server.Table;

@RunWith(RobolectricTestRunner.class)
public class AuthenListActivityTest {

    static Table checks() {
        return server().store().table("check", "c_id");
    }

    /**
     * A saved check of the owner, shown to look: m_ids comma-joined, or "all" = every member (kept to one check
     * among the tests, as every member's list shows it).
     */
    static JsonObject check(String owner, String company, String look) {
        JsonObject c = new JsonObject();
        c.addProperty("c_member_id", owner);
        c.addProperty("c_company", company);
        c.addProperty("c_look", look);
        return checks().insert(c);
    }

    /**
     * A RecyclerView holds view holders only for laid-out positions, so it is measured and laid
     * out at a fixed 480 by 2000 before the lookup. A position outside that area has no holder, so
     * findViewHolderForAdapterPosition returns null and .itemView throws.
     */
    static View row(RecyclerView rv, int position) {
        rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 480, 2000);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * A hidden label counts as empty, so the joined strings below hold only what a user could see.
     */
    static String text(View row, int id) {
        TextView tv = row.findViewById(id);
        return tv.getVisibility() == View.VISIBLE ? tv.getText().toString() : "";
    }

    @Test
    public void listSortsByPinyinStarsAboveAndDeletesTheSelection() {
        String mid = signIn().get("m_id").getAsString();
        openService(mid);
        String other = newMember().get("m_id").getAsString();
        // An empty look string: the check is the owner's own.
        JsonObject own = check(mid, "舟山船厂", "");
        JsonObject everyone = check(other, "大连重工", "all");
        // 999 stands beside mid in the comma-joined look list, so mid is one of two members this
        // check is shown to.
        JsonObject shared = check(other, "安庆船舶", mid + ",999");
        // c_stars is set on the row object that insert returned. The header's star list is then
        // expected to hold this one check.
        shared.addProperty("c_stars", mid);
        // Shown only to 999, so mid's list must leave it out.
        check(other, "北海造船", "999");

        AuthenListActivity list = Robolectric.buildActivity(AuthenListActivity.class).setup().get();
        RecyclerView rv = list.findViewById(R.id.rv_authen);
        // Four items: position 0 is the header with the starred list, then the three checks mid
        // may see.
        await(() -> rv.getAdapter().getItemCount() == 4);
        // The date is the co_etime of the order openService inserted.
        assertEquals("认证监测(2099-12-31)", ((TextView) list.findViewById(R.id.tv_include_title)).getText());
        // Rows after the header are ordered by the pinyin initial of the company: 安庆 gives A, 大连
        // gives D, 舟山 gives Z. Each row shows its own letter.
        assertEquals("A 安庆船舶 D 大连重工 Z 舟山船厂",
                text(row(rv, 1), R.id.tv_zimu) + " " + text(row(rv, 1), R.id.tv_name) + " "
                        + text(row(rv, 2), R.id.tv_zimu) + " " + text(row(rv, 2), R.id.tv_name) + " "
                        + text(row(rv, 3), R.id.tv_zimu) + " " + text(row(rv, 3), R.id.tv_name));
        ListView stars = row(rv, 0).findViewById(R.id.lv_head);
        assertEquals(1, stars.getAdapter().getCount());
        assertEquals(View.GONE, list.findViewById(R.id.ll_add).getVisibility());
        // Only checks that this click does not throw; nothing is asserted about it.
        list.findViewById(R.id.ll_yaoqing).performClick();

        list.findViewById(R.id.iv_include_right).performClick();
        // The right title icon opens a popup. Its first item, taken from the latest popup
        // Robolectric recorded, starts the selection used by the next steps.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.tv_popupdelete_one).performClick();
        list.findViewById(R.id.iv_quanxuan).performClick();
        // Select all, then untick row 1 (安庆船舶), so the delete covers 大连重工 and 舟山船厂.
        row(rv, 1).findViewById(R.id.iv).performClick();
        list.findViewById(R.id.tv_delete).performClick();
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.tv_sure).performClick();
        // Two items are left: the header and the unticked check.
        await(() -> rv.getAdapter().getItemCount() == 2);

        assertEquals("安庆船舶", text(row(rv, 1), R.id.tv_name));
        // Mid's own check is removed from the store.
        assertNull(checks().get(own.get("c_id").getAsString()));
        // The check shown to all belongs to another member, so it leaves mid's list but stays in
        // the store.
        assertNotNull(checks().get(everyone.get("c_id").getAsString()));
        assertEquals(View.VISIBLE, list.findViewById(R.id.ll_one).getVisibility());
    }

    /**
     * Fourteen checks make a list long enough to scroll. Scrolling to the end rebinds holders, and
     * the removed tick must not come back then.
     */
    @Test
    public void aTickTakenOffAfterSelectAllStaysOffWhileALongListScrolls() {
        String mid = signIn().get("m_id").getAsString();
        openService(mid);
        for (int i = 0; i < 14; i++) {
            check(mid, "船厂" + i, "");
        }
        AuthenListActivity list = Robolectric.buildActivity(AuthenListActivity.class).setup().get();
        RecyclerView rv = list.findViewById(R.id.rv_authen);
        // More than 14, since the header row comes before the fourteen checks.
        await(() -> rv.getAdapter().getItemCount() > 14);
        list.findViewById(R.id.iv_include_right).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.tv_popupdelete_one).performClick();
        list.findViewById(R.id.iv_quanxuan).performClick();
        settle();
        // Index 0 of the adapter's list is position 1, because the header takes position 0. This
        // is the check whose tick is removed next.
        String kept = ((AuthenListAdapter) rv.getAdapter()).getList().get(0).getC_id();
        rv.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.iv).performClick();
        rv.scrollToPosition(14);
        settle();
        list.findViewById(R.id.tv_delete).performClick();
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.tv_sure).performClick();
        // Two items are left: the header and the kept check.
        await(() -> rv.getAdapter().getItemCount() == 2);
        assertNotNull(checks().get(kept));
    }
}
