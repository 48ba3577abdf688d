package com.ralsara.shipnet.activity;

import static com.ralsara.shipnet.ProcessHarness.actAs;
import static com.ralsara.shipnet.ProcessHarness.newProgress;
import static com.ralsara.shipnet.ProcessHarness.openShopMember;
import static com.ralsara.shipnet.ProcessHarness.settle;
import static com.ralsara.shipnet.ServerHarness.await;
import static com.ralsara.shipnet.ServerHarness.newMember;
import static com.ralsara.shipnet.ServerHarness.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.ning.fastwork.util.SharedPreferenceUtil;
import com.ralsara.shipnet.R;
import com.ralsara.shipnet.adapter.BProgressOneAdapter;
import com.ralsara.shipnet.bean.BProgressBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BProgressActivityTest {

    /** Started as HomeFragment and WorkFragment start it, with the shop's ms_state. */
    static BProgressActivity open(String state) {
        return Robolectric.buildActivity(BProgressActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), BProgressActivity.class).putExtra("state", state))
                .setup().get();
    }

    static View tab(BProgressActivity screen, int i) {
        settle();
        return screen.getSupportFragmentManager().getFragments().get(i).getView();
    }

    /** The record names a tab lists, or null before its list arrived. */
    static List<String> listed(BProgressActivity screen, int i) {
        BProgressOneAdapter adapter = (BProgressOneAdapter) ((ListView) tab(screen, i)
                .findViewById(R.id.lv_bprogress_one)).getAdapter();
        if (adapter.getList() == null) {
            return null;
        }
        List<String> names = new ArrayList<>();
        for (BProgressBean.DataBean d : adapter.getList()) {
            names.add(d.getS_name());
        }
        return names;
    }

    @Test
    public void launchedAndReceivedTabsListTheirRecords() {
        JsonObject receiver = newMember();
        openShopMember();
        newProgress("三号船分段进度", receiver);

        BProgressActivity mine = open("1");
        await(() -> listed(mine, 0) != null && listed(mine, 1) != null);
        assertEquals(View.GONE, tab(mine, 0).findViewById(R.id.rl_bprogress_state).getVisibility());
        assertEquals(List.of("三号船分段进度"), listed(mine, 0));
        assertTrue(listed(mine, 1).isEmpty());
        shadowOf((ListView) tab(mine, 0).findViewById(R.id.lv_bprogress_one)).performItemClick(0);
        Intent details = shadowOf(mine).getNextStartedActivity();
        assertEquals(BProgressDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals("0", details.getStringExtra("types"));

        actAs(receiver);
        BProgressActivity theirs = open("0");
        await(() -> listed(theirs, 0) != null && listed(theirs, 1) != null);
        assertTrue(listed(theirs, 0).isEmpty());
        assertEquals(List.of("三号船分段进度"), listed(theirs, 1));
        shadowOf((ListView) tab(theirs, 1).findViewById(R.id.lv_bprogress_one)).performItemClick(0);
        assertEquals("1", shadowOf(theirs).getNextStartedActivity().getStringExtra("types"));
    }

    @Test
    public void anUnpaidShopShowsTheOfferToOpenOne() {
        actAs(signIn());
        BProgressActivity screen = open("0");
        View launched = tab(screen, 0);
        assertEquals(View.VISIBLE, launched.findViewById(R.id.rl_bprogress_state).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.ll_all).getVisibility());

        launched.findViewById(R.id.tv_bprogress_ones).performClick();
        assertEquals(OpenShopActivity.class.getName(),
                shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        SharedPreferenceUtil.setSharedStringData(screen, "type", "0");
        launched.findViewById(R.id.tv_bprogress_ones).performClick();
        assertEquals(ShopPayActivity.class.getName(),
                shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        launched.findViewById(R.id.tv_bprogress_twos).performClick();
        launched.findViewById(R.id.tv_bprogress_threes).performClick();
        Intent video = shadowOf(screen).getNextStartedActivity();
        assertEquals(VideoPlayerActivity.class.getName(), video.getComponent().getClassName());
        assertEquals("1", video.getStringExtra("id"));

        screen.sendBroadcast(new Intent("RUSHOPENSHOP"));
        settle();
        assertTrue(screen.isFinishing());
    }
}
