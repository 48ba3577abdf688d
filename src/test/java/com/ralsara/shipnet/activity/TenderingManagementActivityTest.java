/*
 * Checks the screens that manage a member's own posts. Each list shows only the signed-in member's
 * posts of that screen's category, newest first. Management mode lets rows be ticked and deleted
 * after a confirm dialog. The second test repeats one scenario over four screens whose view ids
 * share a naming pattern, with a list long enough to scroll. Deletions are checked both in the
 * adapter and in the news store.
 */
package com.ralsara.shipnet.activity;

import static com.ralsara.shipnet.NewsPosts.news;
import static com.ralsara.shipnet.NewsPosts.post;
import static com.ralsara.shipnet.ProcessHarness.confirm;
import static com.ralsara.shipnet.NewsPosts.layout;
import static com.ralsara.shipnet.ProcessHarness.row;
import static com.ralsara.shipnet.ServerHarness.await;
import static com.ralsara.shipnet.ServerHarness.newMember;
import static com.ralsara.shipnet.ServerHarness.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.ralsara.shipnet.R;
import com.ralsara.shipnet.adapter.TenderingManagementAdapter;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;


@RunWith(RobolectricTestRunner.class)
public class TenderingManagementActivityTest {

    @Test
    public void listsMyTendersOpensOneAndDeletesTheSelectedOrAll() {
        String mid = signIn().get("m_id").getAsString();
        String first = post(mid, "1", "n_args1", "甲");
        String second = post(mid, "1", "n_args1", "乙");
        String third = post(mid, "1", "n_args1", "丙");
        // A category "2" post and another member's tender are noise that must not appear, so the
        // count stays 3.
        post(mid, "2", "n_args1", "我的采购");
        post(newMember().get("m_id").getAsString(), "1", "n_args1", "他人的招标");
        TenderingManagementActivity activity = Robolectric.buildActivity(TenderingManagementActivity.class).setup().get();
        ListView lv = activity.findViewById(R.id.lv_tenderingmanagement);
        TenderingManagementAdapter adapter = (TenderingManagementAdapter) lv.getAdapter();
        await(() -> adapter.getCount() == 3);
        // The list is newest first: third is at row 0 and first is at row 2.
        assertEquals(third, adapter.getList().get(0).getN_id());

        lv.performItemClick(null, 0, 0);
        Intent detail = shadowOf(activity).getNextStartedActivity();
        // A row opens the detail with num set to the post id and title set to the category, so the
        // expected string is third + " 1".
        assertEquals(third + " 1", detail.getStringExtra("num") + " " + detail.getStringExtra("title"));

        activity.findViewById(R.id.tv_tenderingmanagement_management).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_tenderingmanagement).getVisibility());
        // layout() gives the ListView child views; getChildAt returns only laid-out rows.
        layout();
        lv.getChildAt(0).findViewById(R.id.iv_item_tenderingmanagement_select).performClick();
        // Ticking rows 0 and 2 selects third and first, so after the delete only second is left.
        lv.getChildAt(2).findViewById(R.id.iv_item_tenderingmanagement_select).performClick();
        activity.findViewById(R.id.tv_tenderingmanagement_delete).performClick();
        confirm();
        await(() -> adapter.getCount() == 1);
        assertEquals(second, adapter.getList().get(0).getN_id());
        assertNull(news().get(first));
        assertNull(news().get(third));

        // The header select icon ticks every row, so the next delete empties the list.
        activity.findViewById(R.id.iv_tenderingmanagement_select).performClick();
        activity.findViewById(R.id.tv_tenderingmanagement_delete).performClick();
        confirm();
        await(() -> adapter.getCount() == 0);
        assertNull(news().get(second));
    }

    private static View view(Activity screen, String name) {
        // Finds a view id from its resource name at run time, so one loop can reach views named
        // per screen. For example, InquiryManagementActivity gives "inquirymanagement", which
        // gives lv_inquirymanagement.
        return screen.findViewById(screen.getResources().getIdentifier(name, "id", "com.ralsara.shipnet"));
    }

    /** My tenders, procurement, new ships and jobs, with more posts than the screen shows. */
    @Test
    public void aTickStaysAfterScrollingAndSelectAllDeletesEveryPostOfALongList() {
        String mid = signIn().get("m_id").getAsString();
        // cnts[s] is the category posted for screens.get(s), so the two lists must stay in the
        // same order.
        String[] cnts = {"1", "2", "3", "9"};
        List<Class<? extends Activity>> screens = List.of(TenderingManagementActivity.class,
                InquiryManagementActivity.class, NewShipManagementActivity.class, RecruitManagementActivity.class);
        for (int s = 0; s < cnts.length; s++) {
            // Fourteen posts in all. Since the list is newest first, this first one ends up in row
            // 13, at the bottom.
            String first = post(mid, cnts[s]);
            for (int i = 0; i < 13; i++) {
                post(mid, cnts[s]);
            }
            Activity activity = Robolectric.buildActivity(screens.get(s)).setup().get();
            String name = screens.get(s).getSimpleName().replace("Activity", "").toLowerCase();
            ListView lv = (ListView) view(activity, "lv_" + name);
            await(() -> lv.getAdapter().getCount() == 14);
            view(activity, "tv_" + name + "_management").performClick();
            // All four screens use the tendering item's select icon id in their rows. Row 13 is
            // ticked, then row 0 is fetched to scroll back to the top, so the tick must survive
            // its row leaving the screen.
            row(lv, 13).findViewById(R.id.iv_item_tenderingmanagement_select).performClick();
            row(lv, 0);
            view(activity, "tv_" + name + "_delete").performClick();
            confirm();
            // Only the ticked post goes: the count falls from 14 to 13, and the first post is gone
            // from the store.
            await(() -> lv.getAdapter().getCount() == 13);
            assertNull(news().get(first));

            view(activity, "iv_" + name + "_select").performClick();
            view(activity, "tv_" + name + "_delete").performClick();
            confirm();
            await(() -> lv.getAdapter().getCount() == 0);
        }
    }
}
