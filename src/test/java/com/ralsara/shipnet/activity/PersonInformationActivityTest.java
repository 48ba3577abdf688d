/*
 * Exercises the personal information screen and the edit screens it opens, checking each change
 * against the member record the test server holds. open signs in and runs MainActivity until it
 * has stored the member code in shared preferences, and only then builds the screen. follow taps a
 * row, checks that the expected screen was started and that the current one is finishing, then
 * builds the next screen from the started intent. saved waits for the success toast and for the
 * editor to close. The member field keeps the signed-in record, so each test can read the server's
 * values after the UI has saved them.
 */
package com.ralsara.shipnet.activity;

import static android.os.Looper.getMainLooper;
import static com.ralsara.shipnet.ServerHarness.await;
import static com.ralsara.shipnet.ServerHarness.newMember;
import static com.ralsara.shipnet.ServerHarness.newPhone;
import static com.ralsara.shipnet.ServerHarness.noCodeAskedYet;
import static com.ralsara.shipnet.ServerHarness.server;
import static com.ralsara.shipnet.ServerHarness.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.ning.fastwork.util.SharedPreferenceUtil;
import com.ralsara.shipnet.R;
import com.ralsara.shipnet.ServerHarness;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class PersonInformationActivityTest {

    private JsonObject member;

    /** Personal information as the Me tab opens it, after the main shell stored the member's data. */
    private PersonInformationActivity open() {
        member = signIn();
        Robolectric.buildActivity(MainActivity.class).setup();
        // An empty code means the shell's member request has not answered yet; waiting on it keeps
        // the personal information screen from being built before the stored data exists.
        await(() -> !SharedPreferenceUtil.getSharedStringData(RuntimeEnvironment.getApplication(), "code").isEmpty());
        return Robolectric.buildActivity(PersonInformationActivity.class).setup().get();
    }

    /** Taps the row and starts the screen it opens, as the app does. */
    private static <T extends Activity> T follow(Activity from, int row, Class<T> screen) {
        from.findViewById(row).performClick();
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        assertTrue(from.isFinishing());
        return Robolectric.buildActivity(screen, next).setup().get();
    }

    private static void saved(Activity screen) {
        // The success toast comes only after the server replies, so it is polled for rather than
        // asserted at once.
        await(() -> "修改成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void albumPictureBecomesTheAvatar() throws Exception {
        PersonInformationActivity activity = open();
        // Both permissions are granted up front so that choosing from the avatar dialog goes on to
        // the picker instead of stopping at a permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // an empty file, which the server refuses, then a picture
        for (byte[] bytes : new byte[][]{{}, {(byte) 0x89, 'P', 'N', 'G', 13, 10, 26, 10, 0}}) {
            // Clearing the recorded picker start before each round makes the started-for-result
            // intent below belong to this round's tap, not the previous one.
            ServerHarness.forgetLastPictureSelectorStart();
            activity.findViewById(R.id.rl_personinformation_head).performClick();
            shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(1);
            // Idling the main looper runs the work posted by the dialog click, so the album start
            // has been recorded before it is read.
            shadowOf(getMainLooper()).idle();
            ShadowActivity.IntentForResult album = shadowOf(activity).getNextStartedActivityForResult();
            // The result can be routed back to the screen only because the album was started with
            // PictureConfig.CHOOSE_REQUEST, which the same intent is then answered with.
            assertEquals(PictureConfig.CHOOSE_REQUEST, album.requestCode);

            File picture = new File(activity.getCacheDir(), "head.png");
            Files.write(picture.toPath(), bytes);
            LocalMedia media = new LocalMedia();
            // The picked media is handed back as already compressed, pointing at the file just
            // written, and packed with PictureSelector's own result format.
            media.setCompressed(true);
            media.setCompressPath(picture.getPath());
            shadowOf(activity).receiveResult(album.intent, Activity.RESULT_OK,
                    PictureSelector.putIntentResult(new ArrayList<>(Collections.singletonList(media))));
            // The first round's empty file must produce the failure toast and the second round's
            // file the success toast; waiting on that text keeps the next round from starting
            // while an upload is still in flight.
            String told = bytes.length == 0 ? "更换头像失败" : "更换头像成功";
            await(() -> told.equals(ShadowToast.getTextOfLatestToast()));
        }
        // After both rounds the head saved in preferences must equal the member's m_head on the
        // server and name a file the server store holds.
        String head = SharedPreferenceUtil.getSharedStringData(activity, "head");
        assertEquals(head, member.get("m_head").getAsString());
        assertNotNull(server().store().file(head));
    }

    @Test
    public void nameAndCompanyAreSaved() {
        SetNameActivity name = follow(open(), R.id.rl_personinformation_name, SetNameActivity.class);
        ((EditText) name.findViewById(R.id.et_setname_name)).setText("张工");
        name.findViewById(R.id.tv_include_right).performClick();
        saved(name);

        // Resetting the toasts keeps the name screen's success toast from satisfying the second
        // saved check.
        ShadowToast.reset();
        // A fresh personal information screen is built because follow required the first one to be
        // finishing.
        PersonInformationActivity again = Robolectric.buildActivity(PersonInformationActivity.class).setup().get();
        SetWorkActivity work = follow(again, R.id.rl_personinformation_work, SetWorkActivity.class);
        ((EditText) work.findViewById(R.id.et_setwork)).setText("东海船厂");
        work.findViewById(R.id.tv_include_right).performClick();
        saved(work);

        assertEquals("张工", member.get("m_truename").getAsString());
        assertEquals("东海船厂", member.get("m_company").getAsString());
    }

    @Test
    public void phoneIsChangedWithAnSmsCode() {
        noCodeAskedYet(ChangeTelActivity.class);
        ChangeTelActivity change = follow(open(), R.id.rl_personinformation_tel, ChangeTelActivity.class);
        String old = ((TextView) change.findViewById(R.id.tv_changetel_tel)).getText().toString();
        assertEquals(member.get("m_phone").getAsString(), old);
        ((EditText) change.findViewById(R.id.et_changetel_yzm)).setText("-1");
        ((EditText) change.findViewById(R.id.et_changetel_tel)).setText(newPhone());
        change.findViewById(R.id.tv_changetel_sure).performClick();
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        change.findViewById(R.id.tv_changetel_yzm).performClick();
        await(() -> "获取验证码成功".equals(ShadowToast.getTextOfLatestToast()));
        ((EditText) change.findViewById(R.id.et_changetel_yzm)).setText(String.valueOf(server().store().smsCode(old)));

        ShadowToast.reset();
        ((EditText) change.findViewById(R.id.et_changetel_tel)).setText(newMember().get("m_phone").getAsString());
        change.findViewById(R.id.tv_changetel_sure).performClick();
        await(() -> "该手机号已被注册".equals(ShadowToast.getTextOfLatestToast()));

        // Only a number no member holds succeeds, and the member's m_phone then changes to it.
        String phone = newPhone();
        ((EditText) change.findViewById(R.id.et_changetel_tel)).setText(phone);
        change.findViewById(R.id.tv_changetel_sure).performClick();
        saved(change);
        assertEquals(phone, member.get("m_phone").getAsString());
    }
}
