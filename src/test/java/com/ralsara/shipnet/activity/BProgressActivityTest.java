/*
 * Tests the progress list screen, where tab 0 lists the records a member launched and tab 1 the
 * records they received. A record made for a receiver shows in the launcher's tab 0 and the
 * receiver's tab 1. Opening it starts BProgressDetailsActivity with "types" "0" for the launcher
 * and "1" for the receiver. A member whose shop is not open gets an offer in tab 0 that leads to
 * opening a shop, to a video, or to ShopPayActivity once a shop exists.
 */
package com.ralsara.shipnet.activity;

import static com.ralsara.shipnet.ProcessHarness.*;
import static com.ralsara.shipnet.ServerHarness.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.ralsara.shipnet.R;
import com.ralsara.shipnet.adapter.BProgressOneAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BProgressActivityTest {

    /** Started as HomeFragment and WorkFragment start it, with the shop's ms_state. */
    static BProgressActivity open(String state) {
        // "state" is the shop's ms_state: "1" when open, "0" otherwise.
        return start(BProgressActivity.class, "state", state);
    }

    static ListView list(BProgressActivity screen, int i) {
        return tab(screen, i).findViewById(R.id.lv_bprogress_one);
    }

    /** The name of the tab's only record; "" when it lists none; null before its list arrived. */
    static String listed(BProgressActivity screen, int i) {
        BProgressOneAdapter rows = (BProgressOneAdapter) list(screen, i).getAdapter();
        return rows.getList() == null ? null : rows.getCount() == 0 ? "" : rows.getList().get(0).getS_name();
    }

    @Test
    public void theLaunchedAndReceivedTabsListTheirRecords() {
        JsonObject receiver = newMember();
        openShopMember();
        newProgress("三号船分段进度", receiver);

        BProgressActivity mine = open("1");
        await(() -> listed(mine, 0) != null && listed(mine, 1) != null);
        // An open shop hides the offer banner in tab 0.
        assertEquals(View.GONE, tab(mine, 0).findViewById(R.id.rl_bprogress_state).getVisibility());
        assertEquals("三号船分段进度", listed(mine, 0));
        assertEquals("", listed(mine, 1));
        shadowOf(list(mine, 0)).performItemClick(0);
        // "types" tells the details screen which side is viewing: "0" here for the launcher, "1"
        // below for the receiver.
        assertEquals("0", next(mine, BProgressDetailsActivity.class).getIntent().getStringExtra("types"));

        actAs(receiver);
        BProgressActivity theirs = open("0");
        await(() -> listed(theirs, 0) != null && listed(theirs, 1) != null);
        assertEquals("", listed(theirs, 0));
        assertEquals("三号船分段进度", listed(theirs, 1));
        shadowOf(list(theirs, 1)).performItemClick(0);
        assertEquals("1", next(theirs, BProgressDetailsActivity.class).getIntent().getStringExtra("types"));
    }

    @Test
    public void anUnpaidShopShowsTheOfferToOpenOneOrToPay() {
        JsonObject member = signIn();
        actAs(member);
        BProgressActivity screen = open("0");
        // With state "0", tab 0 holds the offer banner and the tab bar ll_all is hidden.
        View offer = tab(screen, 0);
        assertEquals(View.VISIBLE, offer.findViewById(R.id.rl_bprogress_state).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.ll_all).getVisibility());
        offer.findViewById(R.id.tv_bprogress_twos).performClick();
        offer.findViewById(R.id.tv_bprogress_threes).performClick();
        // Only the video start is checked, with "id" "1".
        Intent video = shadowOf(screen).getNextStartedActivity();
        assertEquals(VideoPlayerActivity.class.getName(), video.getComponent().getClassName());
        assertEquals("1", video.getStringExtra("id"));
        offer.findViewById(R.id.tv_bprogress_ones).performClick();
        // Filling the open-shop form from this offer finishes the list screen.
        OpenShopActivityTest.fill(next(screen, OpenShopActivity.class));
        assertTrue(screen.isFinishing());

        // After the shop was made, the same offer button leads to payment instead of to the
        // open-shop form.
        actAs(member);
        BProgressActivity again = open("0");
        tab(again, 0).findViewById(R.id.tv_bprogress_ones).performClick();
        assertEquals(ShopPayActivity.class.getName(),
                shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }
}
