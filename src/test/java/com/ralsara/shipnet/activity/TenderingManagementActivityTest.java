package com.ralsara.shipnet.activity;

import static com.ralsara.shipnet.NewsPosts.news;
import static com.ralsara.shipnet.NewsPosts.post;
import static com.ralsara.shipnet.NewsPosts.confirm;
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
        post(mid, "2", "n_args1", "我的采购");
        post(newMember().get("m_id").getAsString(), "1", "n_args1", "他人的招标");
        TenderingManagementActivity activity = Robolectric.buildActivity(TenderingManagementActivity.class).setup().get();
        ListView lv = activity.findViewById(R.id.lv_tenderingmanagement);
        TenderingManagementAdapter adapter = (TenderingManagementAdapter) lv.getAdapter();
        await(() -> adapter.getCount() == 3);
        assertEquals(third, adapter.getList().get(0).getN_id());

        lv.performItemClick(null, 0, 0);
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(third + " 1", detail.getStringExtra("num") + " " + detail.getStringExtra("title"));

        activity.findViewById(R.id.tv_tenderingmanagement_management).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_tenderingmanagement).getVisibility());
        layout();
        lv.getChildAt(0).findViewById(R.id.iv_item_tenderingmanagement_select).performClick();
        lv.getChildAt(2).findViewById(R.id.iv_item_tenderingmanagement_select).performClick();
        activity.findViewById(R.id.tv_tenderingmanagement_delete).performClick();
        confirm();
        await(() -> adapter.getCount() == 1);
        assertEquals(second, adapter.getList().get(0).getN_id());
        assertNull(news().get(first));
        assertNull(news().get(third));

        activity.findViewById(R.id.iv_tenderingmanagement_select).performClick();
        activity.findViewById(R.id.tv_tenderingmanagement_delete).performClick();
        confirm();
        await(() -> adapter.getCount() == 0);
        assertNull(news().get(second));
    }

    private static View view(Activity screen, String name) {
        return screen.findViewById(screen.getResources().getIdentifier(name, "id", "com.ralsara.shipnet"));
    }

    /** My tenders, procurement, new ships and jobs, with more posts than the screen shows. */
    @Test
    public void aTickStaysAfterScrollingAndSelectAllDeletesEveryPostOfALongList() throws Exception {
        String mid = signIn().get("m_id").getAsString();
        for (String screen : new String[]{"1Tendering", "2Inquiry", "3NewShip", "9Recruit"}) {
            String first = post(mid, screen.substring(0, 1));
            for (int i = 0; i < 13; i++) {
                post(mid, screen.substring(0, 1));
            }
            Activity activity = Robolectric.buildActivity(Class.forName("com.ralsara.shipnet.activity."
                    + screen.substring(1) + "ManagementActivity").asSubclass(Activity.class)).setup().get();
            String name = screen.substring(1).toLowerCase() + "management";
            ListView lv = (ListView) view(activity, "lv_" + name);
            await(() -> lv.getAdapter().getCount() == 14);
            view(activity, "tv_" + name + "_management").performClick();
            row(lv, 13).findViewById(R.id.iv_item_tenderingmanagement_select).performClick();
            row(lv, 0);
            view(activity, "tv_" + name + "_delete").performClick();
            confirm();
            await(() -> lv.getAdapter().getCount() == 13);
            assertNull(news().get(first));

            view(activity, "iv_" + name + "_select").performClick();
            view(activity, "tv_" + name + "_delete").performClick();
            confirm();
            await(() -> lv.getAdapter().getCount() == 0);
        }
    }
}
