/*
 * Checks the detail screen of a home news post. It covers how the post and its publisher are
 * shown, the follow toggle, opening the post's link, WeChat sharing, and who may delete the post.
 * Posts are inserted through NewsPosts.post with a title code that the screen receives as the
 * "title" extra. Deletes are checked against the news table.
 */
package com.ralsara.shipnet.activity;

import static com.ralsara.shipnet.NewsPosts.news;
import static com.ralsara.shipnet.NewsPosts.post;
import static com.ralsara.shipnet.ProcessHarness.confirm;
import static com.ralsara.shipnet.ServerHarness.await;
import static com.ralsara.shipnet.ServerHarness.newMember;
import static com.ralsara.shipnet.ServerHarness.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.ning.fastwork.util.SharedPreferenceUtil;
import com.ralsara.shipnet.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class HomeListDetailsActivityTest {

    /**
     * Waits until the publisher line is filled, which shows that the post's data has loaded.
     */
    private static HomeListDetailsActivity open(String nId, String title) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HomeListDetailsActivity.class)
                .putExtra("num", nId).putExtra("title", title);
        HomeListDetailsActivity activity = Robolectric.buildActivity(HomeListDetailsActivity.class, intent).setup().get();
        await(() -> !text(activity, R.id.tv_homelistdetails_people).isEmpty());
        return activity;
    }

    private static String text(HomeListDetailsActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void showsThePostWithItsPublisherAndFollowToggles() {
        JsonObject publisher = newMember();
        // With title code "1", the screen shows "招标详情" as its heading.
        String id = post(publisher.get("m_id").getAsString(), "1", "n_args1", "船坞招标", "n_args5", "某船厂");
        signIn();
        HomeListDetailsActivity activity = open(id, "1");
        assertEquals("招标详情", text(activity, R.id.tv_homelistdetails_title));
        assertEquals("船坞招标", text(activity, R.id.tv_homelistdetails_titles));
        assertEquals("发布人：" + publisher.get("m_truename").getAsString(), text(activity, R.id.tv_homelistdetails_people));
        // The signed-in member did not publish this post, so the delete control stays hidden.
        assertEquals(View.GONE, activity.findViewById(R.id.tv_homelistdetails_delete).getVisibility());

        // Two taps follow the post and then unfollow it. Each tap's toast must appear before the
        // next tap.
        activity.findViewById(R.id.iv_homelistdetails_shoucang).performClick();
        await(() -> "关注成功".equals(ShadowToast.getTextOfLatestToast()));
        activity.findViewById(R.id.iv_homelistdetails_shoucang).performClick();
        await(() -> "取消关注".equals(ShadowToast.getTextOfLatestToast()));
        // Following sends a "RUSHGUANZHU" broadcast.
        assertEquals("RUSHGUANZHU", shadowOf(activity.getApplication()).getBroadcastIntents().get(0).getAction());
    }

    @Test
    public void opensTheOriginalLinkAndSharesToWeChat() {
        String mid = signIn().get("m_id").getAsString();
        HomeListDetailsActivity activity = open(post(mid, "1", "n_args8", "www.tender.example/7"), "0");
        activity.findViewById(R.id.tv_homelistdetails_baidu).performClick();
        assertEquals("http://www.tender.example/7", shadowOf(activity).getNextStartedActivity().getDataString());
        // With title code "0", delete stays hidden even on the member's own post.
        assertEquals(View.GONE, activity.findViewById(R.id.tv_homelistdetails_delete).getVisibility());

        activity.findViewById(R.id.iv_homelistdetails_share).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rl_homelistdetails_share).getVisibility());
        // Sharing closes the share panel and sends a request through the WeChat SDK, seen only in
        // its log.
        activity.findViewById(R.id.iv_homelistdetails_shares).performClick();
        assertEquals(View.GONE, activity.findViewById(R.id.rl_homelistdetails_share).getVisibility());
        assertTrue(ShadowLog.getLogsForTag("MicroMsg.SDK.WXApiImplV10").stream().anyMatch(l -> l.msg.startsWith("sendReq")));
    }

    @Test
    public void thePublisherOrAnAdminDeletesThePost() {
        String mid = signIn().get("m_id").getAsString();
        String own = post(mid, "2", "n_args5", "采购钢板");
        HomeListDetailsActivity activity = open(own, "2");
        activity.findViewById(R.id.tv_homelistdetails_delete).performClick();
        confirm();
        await(activity::isFinishing);
        assertNull(news().get(own));
        // The broadcast after a delete carries the post's title code as "page".
        assertEquals("2", shadowOf(activity.getApplication()).getBroadcastIntents().get(0).getStringExtra("page"));

        String others = post(newMember().get("m_id").getAsString(), "1", "n_args1", "他人招标");
        // Setting madmid to "1" lets the member delete a post published by someone else.
        SharedPreferenceUtil.setSharedStringData(activity, "madmid", "1");
        activity = open(others, "1");
        activity.findViewById(R.id.tv_homelistdetails_delete).performClick();
        confirm();
        await(activity::isFinishing);
        assertNull(news().get(others));
    }

    @Test
    public void newShipAndRecruitPostsAreDeletedToo() {
        String mid = signIn().get("m_id").getAsString();
        // Title codes "3" and "9" go through the same delete path.
        for (String title : new String[]{"3", "9"}) {
            String own = post(mid, title, "n_args1", "自己的帖子");
            HomeListDetailsActivity activity = open(own, title);
            activity.findViewById(R.id.tv_homelistdetails_delete).performClick();
            confirm();
            await(activity::isFinishing);
            assertNull(news().get(own));
        }
    }
}
