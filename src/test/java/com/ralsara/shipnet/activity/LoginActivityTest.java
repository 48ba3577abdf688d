/*
 * Drives the login screen under Robolectric against the shared test server. logIn() fills the
 * phone and password fields and taps the login button, and each test then waits for the reply,
 * which arrives asynchronously. A success is judged by the screen finishing, starting MainActivity
 * and storing the member's id under "mid". A refusal is judged by the toast, which must carry the
 * server's own message text.
 */
package com.ralsara.shipnet.activity;

import static com.ralsara.shipnet.ServerHarness.await;
import static com.ralsara.shipnet.ServerHarness.newMember;
import static com.ralsara.shipnet.ServerHarness.newPhone;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.ning.fastwork.util.SharedPreferenceUtil;
import com.ralsara.shipnet.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    /**
     * Each call builds a new, fully set-up LoginActivity, so fields start empty. The click only
     * starts the request, so callers must await before asserting anything.
     */
    private LoginActivity logIn(String phone, String password) {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.et_login_tel)).setText(phone);
        ((EditText) activity.findViewById(R.id.et_login_passwd)).setText(password);
        activity.findViewById(R.id.tv_login_login).performClick();
        return activity;
    }

    @Test
    public void memberLogsInAndReachesTheMainShell() {
        JsonObject member = newMember();
        // The test relies on a member from newMember() accepting this password, since it expects
        // the login to succeed.
        LoginActivity activity = logIn(member.get("m_phone").getAsString(), "123456");

        // The screen finishes only after the success reply is handled, so this wait gates reading
        // the started intent and the stored id.
        await(activity::isFinishing);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(member.get("m_id").getAsString(), SharedPreferenceUtil.getSharedStringData(activity, "mid"));
    }

    @Test
    public void wrongPasswordShowsTheServersMessage() {
        JsonObject member = newMember();
        logIn(member.get("m_phone").getAsString(), "wrong");

        // The toast appears only once the server has answered, so the test waits for any toast
        // before comparing its text.
        await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void unknownPhoneIsRefused() {
        // newPhone() is used without creating a member, so the server must report the number as
        // not registered.
        logIn(newPhone(), "123456");

        await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("该手机号未注册", ShadowToast.getTextOfLatestToast());
    }
}
