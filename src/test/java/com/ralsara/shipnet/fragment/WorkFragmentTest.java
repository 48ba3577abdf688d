/*
 * Robolectric tests for the work tab of the main shell, using data from the in-process server
 * harness after signIn. workTab builds MainActivity, clicks the work button and drains the main
 * looper. The tests then check the notice marquee, the expiry label taken from the member's shop
 * row, and which activities a notice and the top picture start.
 */
package com.ralsara.shipnet.fragment;

import static android.os.Looper.getMainLooper;
import static com.ralsara.shipnet.ServerHarness.await;
import static com.ralsara.shipnet.ServerHarness.server;
import static com.ralsara.shipnet.ServerHarness.signIn;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.ralsara.shipnet.R;
import com.ralsara.shipnet.activity.MainActivity;
import com.ralsara.shipnet.activity.MessageActivity;
import com.ralsara.shipnet.activity.VideoPlayerActivity;
import com.sunfusheng.marqueeview.MarqueeView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WorkFragmentTest {

    /**
     * Idling runs the work posted by the tab switch. Content loaded from the server still needs
     * await in each test.
     */
    private MainActivity workTab() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.btn_main_work).performClick();
        shadowOf(getMainLooper()).idle();
        return main;
    }

    @Test
    public void noticesScrollAndOpenTheMessagesAndTheMembershipTimeShows() {
        JsonObject member = signIn();
        JsonObject shop = new JsonObject();
        shop.addProperty("ms_member_id", member.get("m_id").getAsString());
        shop.addProperty("ms_state", "1");
        shop.addProperty("ms_etime", "2030-06-30");
        // The shop row's ms_etime is what the time label should show, formatted as "( date 到期 )".
        server().store().shops().insert(shop);
        MainActivity main = workTab();

        MarqueeView notices = main.findViewById(R.id.mv_frag_work);
        // The marquee should hold one child per entry in the server's roll data, with the first
        // child showing the first entry's r_title.
        await(() -> notices.getChildCount() == server().data().roll().size());
        String first = server().data().roll().get(0).getAsJsonObject().get("r_title").getAsString();
        assertEquals(first, ((TextView) notices.getChildAt(0)).getText().toString());
        TextView time = main.findViewById(R.id.tv_frag_work_time);
        await(() -> time.getText().toString().equals("( 2030-06-30 到期 )"));

        // Clicking a notice should start MessageActivity.
        notices.getChildAt(0).performClick();
        assertEquals(MessageActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void topPictureOpensTheVideoPage() {
        signIn();
        MainActivity main = workTab();
        main.findViewById(R.id.iv_frag_work_top).performClick();

        // The intent started by the top picture is used to build the video page, whose header
        // title should read 甲方快报.
        Intent next = shadowOf(main).getNextStartedActivity();
        VideoPlayerActivity video = Robolectric.buildActivity(VideoPlayerActivity.class, next).setup().get();
        assertEquals("甲方快报", ((TextView) video.findViewById(R.id.tv_include_title)).getText().toString());
    }
}
