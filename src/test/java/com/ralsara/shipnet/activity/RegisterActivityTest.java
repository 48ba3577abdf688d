/*
 * Drives the registration screen under Robolectric against the in-process server from
 * ServerHarness, reaching it the way a user does, through the login screen's register link. Each
 * test fills the form with open, fetchCode and submit, then checks the toast text and, where
 * registration should succeed or fail, the member row the server holds for the phone. submit
 * clears the toast shadow before each click, so its await waits for the toast that click produces
 * and not one left from an earlier step.
 */
package com.ralsara.shipnet.activity;

import static com.ralsara.shipnet.ServerHarness.await;
import static com.ralsara.shipnet.ServerHarness.newMember;
import static com.ralsara.shipnet.ServerHarness.newPhone;
import static com.ralsara.shipnet.ServerHarness.noCodeAskedYet;
import static com.ralsara.shipnet.ServerHarness.server;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.ralsara.shipnet.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RegisterActivityTest {

    /**
     * The intent is taken from the login screen's shadow and passed to buildActivity, so the
     * register screen gets whatever extras the login screen puts on it.
     */
    private RegisterActivity open() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.tv_login_register).performClick();
        Intent next = shadowOf(login).getNextStartedActivity();
        return Robolectric.buildActivity(RegisterActivity.class, next).setup().get();
    }

    private static void type(RegisterActivity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /** Asks for the SMS code of the phone and types the code the server made. */
    private static void fetchCode(RegisterActivity a, String phone) {
        type(a, R.id.et_register_phone, phone);
        a.findViewById(R.id.tv_register_yzm).performClick();
        // The code is read from the server's store on the next line, and it exists there only once
        // the request has been answered, so this waits for the success toast first.
        await(() -> "获取验证码成功".equals(ShadowToast.getTextOfLatestToast()));
        type(a, R.id.et_register_yzm, String.valueOf(server().store().smsCode(phone)));
    }

    private static String submit(RegisterActivity a, String password, String again, String invitation) {
        // Without the reset, the await below would pass at once on a toast from an earlier step,
        // and the method would return a stale message.
        ShadowToast.reset();
        type(a, R.id.et_register_passwd, password);
        type(a, R.id.et_register_passwds, again);
        type(a, R.id.et_register_yqm, invitation);
        a.findViewById(R.id.tv_register_register).performClick();
        await(() -> ShadowToast.getTextOfLatestToast() != null);
        return ShadowToast.getTextOfLatestToast().toString();
    }

    @Test
    public void registersWithSmsCodeAndInvitationCodeThenLogsIn() {
        JsonObject inviter = newMember();
        String phone = newPhone();
        RegisterActivity activity = open();
        fetchCode(activity, phone);

        // The inviter's m_code is typed as the invitation code, so the new member's m_pid is
        // expected to equal the inviter's m_id.
        assertEquals("注册成功", submit(activity, "abc123", "abc123", inviter.get("m_code").getAsString()));
        assertEquals(true, activity.isFinishing());
        JsonObject member = server().store().memberByPhone(phone);
        assertEquals(inviter.get("m_id").getAsString(), member.get("m_pid").getAsString());
        assertEquals("abc123", member.get("m_pwd").getAsString());
    }

    @Test
    public void appChecksEachFieldBeforeRegistering() {
        RegisterActivity activity = open();
        // The empty phone is checked first, before the code, password or invitation fields.
        assertEquals("手机号不能为空", submit(activity, "a", "a", ""));
        type(activity, R.id.et_register_phone, "12345678901");
        activity.findViewById(R.id.tv_register_yzm).performClick();
        // No await is needed here: the malformed phone is refused with a toast shown synchronously
        // during the click.
        assertEquals("请输入正确手机号", ShadowToast.getTextOfLatestToast());
        fetchCode(activity, newPhone());
        String code = ((EditText) activity.findViewById(R.id.et_register_yzm)).getText().toString();

        // Appending a digit gives a wrong code for a phone that did ask for one.
        type(activity, R.id.et_register_yzm, code + "1");
        assertEquals("验证码错误", submit(activity, "a", "a", ""));
        type(activity, R.id.et_register_yzm, code);
        // The remaining checks come in this order: password empty, confirmation empty, then the
        // two passwords differing.
        assertEquals("密码不能为空", submit(activity, "", "a", ""));
        assertEquals("确认密码不能为空", submit(activity, "a", "", ""));
        assertEquals("两次输入密码不一致", submit(activity, "a", "b", ""));
    }

    @Test
    public void aCodeCountsOnlyOnceAskedAndOnlyForThePhoneItWasSentTo() {
        // The test starts from a state with no code asked for, which its first submit depends on.
        noCodeAskedYet(RegisterActivity.class);
        RegisterActivity activity = open();
        String phone = newPhone();
        type(activity, R.id.et_register_phone, phone);
        // A code of -1 is typed without any request made for this phone.
        type(activity, R.id.et_register_yzm, "-1");
        assertEquals("验证码错误", submit(activity, "a", "a", ""));

        // A real code is fetched for a different phone, and then the phone field is switched back,
        // so a valid code sent to another number must still be refused.
        fetchCode(activity, newPhone());
        type(activity, R.id.et_register_phone, phone);
        assertEquals("验证码错误", submit(activity, "a", "a", ""));
        assertEquals(null, server().store().memberByPhone(phone));
    }

    @Test
    public void unknownInvitationCodeIsRefused() {
        String phone = newPhone();
        RegisterActivity activity = open();
        fetchCode(activity, phone);

        // No member in this test has the invitation code 111111, so the server refuses it and
        // stores no member.
        assertEquals("邀请码不存在", submit(activity, "a", "a", "111111"));
        assertEquals(null, server().store().memberByPhone(phone));
    }
}
