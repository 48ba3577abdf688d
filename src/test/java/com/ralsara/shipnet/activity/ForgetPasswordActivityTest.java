/*
 * Covers the password reset screen, reached from Login. Each test types a phone and asks for an
 * SMS code. It then types a code and the new password twice and submits. The results are checked
 * through the latest toast and the member record the server holds. Codes are read from the server
 * store, so a test can supply either the right code or a wrong one on purpose.
 */
package com.ralsara.shipnet.activity;

import static com.ralsara.shipnet.ServerHarness.await;
import static com.ralsara.shipnet.ServerHarness.newMember;
import static com.ralsara.shipnet.ServerHarness.newPhone;
import static com.ralsara.shipnet.ServerHarness.noCodeAskedYet;
import static com.ralsara.shipnet.ServerHarness.server;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.ralsara.shipnet.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ForgetPasswordActivityTest {

    /**
     * A local helper that sets an EditText's text directly. Only the ServerHarness members
     * imported above are used alongside it.
     */
    private static void type(android.app.Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /** From Login: asks a code for the phone, types code (the server's when null) and the new password twice. */
    private static ForgetPasswordActivity reset(String phone, String code, String password) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.tv_login_forgetpassword).performClick();
        // Takes the intent that Login started, so the reset screen gets the same extras it would
        // get on a device.
        Intent next = shadowOf(login).getNextStartedActivity();
        ForgetPasswordActivity a = Robolectric.buildActivity(ForgetPasswordActivity.class, next).setup().get();
        type(a, R.id.et_forget_phone, phone);
        a.findViewById(R.id.tv_forget_yzm).performClick();
        await(() -> "获取验证码成功".equals(ShadowToast.getTextOfLatestToast()));
        // Clears the code toast so that the wait before returning needs a new toast from the
        // submit. Without it, the "获取验证码成功" toast would end that wait at once.
        ShadowToast.reset();
        // A null code means the code the server sent to this phone. Any other value is typed as
        // given.
        type(a, R.id.et_forget_yzm, code != null ? code : String.valueOf(server().store().smsCode(phone)));
        type(a, R.id.et_forget_passwd, password);
        type(a, R.id.et_forget_passwds, password);
        a.findViewById(R.id.tv_forgetpassword_login).performClick();
        await(() -> ShadowToast.getTextOfLatestToast() != null);
        return a;
    }

    @Test
    public void newPasswordThenLogsIn() {
        String phone = newMember().get("m_phone").getAsString();
        ForgetPasswordActivity activity = reset(phone, null, "new456");
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        // A successful reset closes the screen, and the next block proves that the new password
        // logs in.
        assertTrue(activity.isFinishing());

        ShadowToast.reset();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.et_login_tel, phone);
        type(login, R.id.et_login_passwd, "new456");
        login.findViewById(R.id.tv_login_login).performClick();
        await(login::isFinishing);
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void codeThatDoesNotMatchIsRejected() {
        String phone = newMember().get("m_phone").getAsString();
        // "0" stands for a code that does not match what the server sent.
        reset(phone, "0", "new456");

        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        // The password stays "123456", the one the new member was created with, so a rejected code
        // changes nothing.
        assertEquals("123456", server().store().memberByPhone(phone).get("m_pwd").getAsString());
    }

    @Test
    public void aCodeCountsOnlyOnceAskedAndOnlyForThePhoneItWasSentTo() {
        String phone = newMember().get("m_phone").getAsString();
        String other = newMember().get("m_phone").getAsString();
        // The code here is never asked for, so "-1" must fail on its own, with no wait before the
        // check.
        noCodeAskedYet(ForgetPasswordActivity.class);
        ForgetPasswordActivity a = Robolectric.buildActivity(ForgetPasswordActivity.class).setup().get();
        type(a, R.id.et_forget_phone, phone);
        type(a, R.id.et_forget_yzm, "-1");
        type(a, R.id.et_forget_passwd, "new456");
        type(a, R.id.et_forget_passwds, "new456");
        a.findViewById(R.id.tv_forgetpassword_login).performClick();
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());

        ForgetPasswordActivity again = Robolectric.buildActivity(ForgetPasswordActivity.class).setup().get();
        type(again, R.id.et_forget_phone, phone);
        again.findViewById(R.id.tv_forget_yzm).performClick();
        await(() -> "获取验证码成功".equals(ShadowToast.getTextOfLatestToast()));
        type(again, R.id.et_forget_yzm, String.valueOf(server().store().smsCode(phone)));
        // The phone is changed after the code for the first phone is typed. A valid code sent to
        // another number must not reset this member.
        type(again, R.id.et_forget_phone, other);
        type(again, R.id.et_forget_passwd, "new789");
        type(again, R.id.et_forget_passwds, "new789");
        again.findViewById(R.id.tv_forgetpassword_login).performClick();
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        assertEquals("123456", server().store().memberByPhone(other).get("m_pwd").getAsString());
    }

    @Test
    public void unknownPhoneIsRefused() {
        // newPhone gives a number with no member behind it. The reset fails and no member is
        // created for that number.
        String phone = newPhone();
        reset(phone, null, "new456");

        assertEquals("修改失败", ShadowToast.getTextOfLatestToast());
        assertEquals(null, server().store().memberByPhone(phone));
    }
}
