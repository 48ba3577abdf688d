/*
 * Checks the main shell's Me tab: the member fields it shows, the screens its rows open, the share
 * panel, log out and the cancellation notice. meTab() must run first, because it sets the main
 * field that tap() and next() read. tap() and confirm() idle the main looper after each click, so
 * posted work has run before the next assertion.
 */
package com.ralsara.shipnet.fragment;

import static android.os.Looper.getMainLooper;
import static com.ralsara.shipnet.ServerHarness.await;
import static com.ralsara.shipnet.ServerHarness.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.ning.fastwork.util.SharedPreferenceUtil;
import com.ralsara.shipnet.R;
import com.ralsara.shipnet.activity.InvitationRecordActivity;
import com.ralsara.shipnet.activity.LoginActivity;
import com.ralsara.shipnet.activity.MainActivity;
import com.ralsara.shipnet.activity.PersonInformationActivity;
import com.ralsara.shipnet.activity.Xieyi1Activity;
import com.ralsara.shipnet.activity.Xieyi2Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class MeFragmentTest {

    /**
     * Null until meTab() sets it, and read by every helper after that.
     */
    private MainActivity main;

    /** The Me tab of the main shell, once the shell has stored the member's data. */
    private MainActivity meTab() {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // "code" becomes non-empty only once the shell has stored the member, so opening the tab
        // earlier could show empty fields.
        await(() -> !SharedPreferenceUtil.getSharedStringData(main, "code").isEmpty());
        main.findViewById(R.id.btn_main_me).performClick();
        shadowOf(getMainLooper()).idle();
        return main;
    }

    private void tap(int id) {
        main.findViewById(id).performClick();
        shadowOf(getMainLooper()).idle();
    }

    private String next() {
        // Pops the next started intent, so each call checks a different launch.
        return shadowOf(main).getNextStartedActivity().getComponent().getClassName();
    }

    private static void confirm() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
    }

    @Test
    public void showsTheMemberAndOpensItsScreens() {
        JsonObject member = signIn();
        // The company is set after sign-in but before the tab opens, and the tab must show this
        // value.
        member.addProperty("m_company", "船网科技");
        meTab();
        assertEquals("船网科技", ((TextView) main.findViewById(R.id.tv_frag_me_company)).getText().toString());
        assertEquals(member.get("m_truename").getAsString(), ((TextView) main.findViewById(R.id.tv_frag_me_name)).getText());
        assertEquals("邀请码：" + member.get("m_code").getAsString(),
                ((TextView) main.findViewById(R.id.tv_frag_me_tel)).getText().toString());
        // The avatar arrives asynchronously, so its drawable is awaited.
        await(() -> ((ImageView) main.findViewById(R.id.iv_frag_me_head)).getDrawable() != null);

        tap(R.id.ll_frag_me_person);
        assertEquals(PersonInformationActivity.class.getName(), next());
        // Here tv_frag_me_xieyi1 opens Xieyi1Activity and tv_frag_me_xieyi2 opens Xieyi2Activity.
        tap(R.id.tv_frag_me_xieyi1);
        assertEquals(Xieyi1Activity.class.getName(), next());
        tap(R.id.tv_frag_me_xieyi2);
        assertEquals(Xieyi2Activity.class.getName(), next());
        tap(R.id.rl_frag_me_citypartner);
        assertEquals(InvitationRecordActivity.class.getName(), next());
    }

    @Test
    public void sharePanelHandsTheInvitationToWeChat() {
        signIn();
        meTab();
        // ll_frag_me_gys opens the share panel.
        tap(R.id.ll_frag_me_gys);
        assertEquals(View.VISIBLE, main.findViewById(R.id.rl_frag_me_shares).getVisibility());
        tap(R.id.iv_frag_me_shares);
        tap(R.id.rl_frag_me_share);
        tap(R.id.iv_frag_me_pengyouquan);

        assertEquals(View.GONE, main.findViewById(R.id.rl_frag_me_shares).getVisibility());
        // WeChat requests are counted from the SDK log lines that start with "sendReq". Of the
        // three taps after the panel opens, exactly two must send, and the panel must end hidden.
        long sent = ShadowLog.getLogsForTag("MicroMsg.SDK.WXApiImplV10").stream()
                .filter(l -> l.msg.startsWith("sendReq")).count();
        assertEquals(2, sent);
    }

    @Test
    public void logOutClearsTheDataAndReturnsToLogin() {
        signIn();
        meTab();
        tap(R.id.tv_frag_me_exit);
        confirm();

        // After the confirm, "mid" and "code" are cleared to empty strings, the shell finishes and
        // login is started.
        assertEquals("", SharedPreferenceUtil.getSharedStringData(main, "mid"));
        assertEquals("", SharedPreferenceUtil.getSharedStringData(main, "code"));
        assertTrue(main.isFinishing());
        assertEquals(LoginActivity.class.getName(), next());
    }

    @Test
    public void cancellationNoticeShowsItsDialog() {
        signIn();
        meTab();
        tap(R.id.tv_frag_me_zhuxiao);
        confirm();

        // The confirm leads to a second, custom dialog. Its tv_title must hold the contact
        // address, and tv_sure must dismiss it.
        Dialog notice = ShadowDialog.getLatestDialog();
        assertTrue(((TextView) notice.findViewById(R.id.tv_title)).getText().toString().contains("support@mail.example"));
        notice.findViewById(R.id.tv_sure).performClick();
        assertFalse(notice.isShowing());
    }
}
