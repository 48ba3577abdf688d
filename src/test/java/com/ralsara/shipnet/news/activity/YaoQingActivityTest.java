/*
 * Robolectric test that the invite screen sends two share requests through the WeChat SDK, one for
 * each button, and that the back icon finishes the screen. The member's code is put under "code"
 * in shared preferences before the screen starts.
 */
package com.ralsara.shipnet.news.activity;

import static com.ralsara.shipnet.ServerHarness.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ning.fastwork.util.SharedPreferenceUtil;
import com.ralsara.shipnet.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class YaoQingActivityTest {

    @Test
    public void sharesTheInvitationToAChatAndToMomentsThroughWeChat() {
        SharedPreferenceUtil.setSharedStringData(RuntimeEnvironment.getApplication(), "code",
                signIn().get("m_code").getAsString());
        YaoQingActivity activity = Robolectric.buildActivity(YaoQingActivity.class).setup().get();
        activity.findViewById(R.id.ll_one).performClick();
        activity.findViewById(R.id.ll_two).performClick();

        // Sends are counted from the SDK's log lines that start with sendReq, as ShadowLog
        // recorded them under its tag. Two clicks should give two.
        long sent = ShadowLog.getLogsForTag("MicroMsg.SDK.WXApiImplV10").stream()
                .filter(l -> l.msg.startsWith("sendReq")).count();
        assertEquals(2, sent);
        activity.findViewById(R.id.iv_back).performClick();
        assertTrue(activity.isFinishing());
    }
}
