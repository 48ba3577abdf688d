/*
 * Checks what MainActivity does on start for a signed-in member. It copies member fields and
 * reference lists into shared preferences, swaps the fragment in frag_main for each tab, shows an
 * update dialog only when the server's version differs, and plays a new-message sound according to
 * the "voice" preference. start() is the common entry and waits for the asynchronously written
 * preferences. The update test edits the server's shared data in place and restores it in a
 * finally block, so later tests see the default version again.
 */
package com.ralsara.shipnet.activity;

import static android.os.Looper.getMainLooper;
import static com.ralsara.shipnet.ServerHarness.await;
import static com.ralsara.shipnet.ServerHarness.server;
import static com.ralsara.shipnet.ServerHarness.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;

import com.google.gson.JsonObject;
import com.ning.fastwork.util.SharedPreferenceUtil;
import com.ralsara.shipnet.R;
import com.ralsara.shipnet.fragment.HomeFragment;
import com.ralsara.shipnet.fragment.MeFragment;
import com.ralsara.shipnet.fragment.TelFragment;
import com.ralsara.shipnet.fragment.WorkFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Reads through the application context, so values written by any activity instance are
     * visible here.
     */
    private static String pref(String key) {
        return SharedPreferenceUtil.getSharedStringData(RuntimeEnvironment.getApplication(), key);
    }

    /** MainActivity as Login starts it, once it has stored the member and the reference data. */
    private static MainActivity start() {
        // setup() returns before the server replies, so the preference writes land later.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // All three keys must be non-empty before returning, or assertions would race the
        // remaining writes.
        await(() -> !pref("code").isEmpty() && !pref("area").isEmpty() && !pref("typr").isEmpty());
        return activity;
    }

    @Test
    public void storesTheMemberAndOpensTheFourTabs() {
        JsonObject member = signIn();
        MainActivity activity = start();
        assertEquals(member.get("m_phone").getAsString(), pref("tel"));
        assertEquals(member.get("m_code").getAsString(), pref("code"));
        assertEquals(member.get("m_truename").getAsString(), pref("name"));
        // The expected type is a fixed "-1" for a member made by signIn(), not a value read from
        // the member object.
        assertEquals("-1", pref("type"));
        // Only the suffix is checked, because the stored head value must end with the member's
        // m_head but may carry something in front of it.
        assertTrue(pref("head").endsWith(member.get("m_head").getAsString()));
        assertTrue(pref("area").contains("p_name") && pref("typr").contains("nt_name"));

        // The two arrays are parallel: clicking tabs[i] must leave fragments[i] in frag_main.
        int[] tabs = {R.id.btn_main_work, R.id.btn_main_tel, R.id.btn_main_me, R.id.btn_main_home};
        Class<?>[] fragments = {WorkFragment.class, TelFragment.class, MeFragment.class, HomeFragment.class};
        for (int i = 0; i < tabs.length; i++) {
            activity.findViewById(tabs[i]).performClick();
            // Idling the main looper runs the posted fragment transaction, so findFragmentById
            // sees the new fragment.
            shadowOf(getMainLooper()).idle();
            assertEquals(fragments[i], activity.getSupportFragmentManager().findFragmentById(R.id.frag_main).getClass());
        }
    }

    @Test
    public void updatePromptOnlyWhenTheServerHasANewerVersion() throws InterruptedException {
        signIn();
        start();
        // The sleep and the idle give the version check time to reply and post to the main looper.
        // No dialog means the default version needs no prompt.
        Thread.sleep(300);
        shadowOf(getMainLooper()).idle();
        assertEquals(0, ShadowDialog.getShownDialogs().size());

        JsonObject data = server().data().json();
        String version = data.get("version").getAsString();
        // The change goes into the server's live data, so it must be undone in finally even if the
        // await times out.
        data.addProperty("version", "1.2.0");
        try {
            Robolectric.buildActivity(MainActivity.class).setup();
            await(() -> ShadowDialog.getShownDialogs().size() == 1);
        } finally {
            data.addProperty("version", version);
        }
        // Finding tv_sure in the latest dialog shows that the update prompt layout, not some other
        // dialog, was shown.
        assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.tv_sure) != null);
    }

    @Test
    public void newMessageSoundsOnceAndNotWhenTheSoundIsOff() {
        Context app = RuntimeEnvironment.getApplication();
        JsonObject member = signIn();
        // Stores one message for this member, so each start has something to sound for.
        server().store().message(member.get("m_id").getAsString(), "新消息", "您有一条新消息");
        SharedPreferenceUtil.setSharedStringData(app, "voice", "0");
        start();
        // The member object is the server's live record, which the later await on the same object
        // bears out. With voice "0", m_voice must stay "1".
        assertEquals("1", member.get("m_voice").getAsString());

        SharedPreferenceUtil.setSharedStringData(app, "voice", "1");
        start();
        // With voice turned on, the second start must clear the member's flag to "0" on the
        // server.
        await(() -> "0".equals(member.get("m_voice").getAsString()));
    }
}
