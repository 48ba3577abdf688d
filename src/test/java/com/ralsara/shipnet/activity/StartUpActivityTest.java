/*
 * Drives the start-up screen under Robolectric and checks which panel shows or which screen it
 * starts. A member with no session sees the agreement panel and must agree or disagree. A
 * signed-in member goes straight to the main shell. Each check on a launch pops that intent from
 * Robolectric's queue.
 */
package com.ralsara.shipnet.activity;

import static android.os.Looper.getMainLooper;
import static com.ralsara.shipnet.ServerHarness.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import com.ralsara.shipnet.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class StartUpActivityTest {

    /**
     * Runs the full lifecycle, then advances the main looper clock by one second so work the
     * screen posts with a delay has run before any assertion.
     */
    private static StartUpActivity start() {
        StartUpActivity activity = Robolectric.buildActivity(StartUpActivity.class).setup().get();
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        return activity;
    }

    private static String next(Activity activity) {
        // getNextStartedActivity removes the intent it returns, so two calls in a row read two
        // different launches.
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void newMemberSeesTheAgreementPanel() {
        StartUpActivity activity = start();

        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_startup).getVisibility());
    }

    @Test
    public void agreementLinksOpenTheAgreementsAndAgreeOpensLogin() {
        StartUpActivity activity = start();
        // The first link starts Xieyi2Activity and the second starts Xieyi1Activity, and the
        // assertions keep this pairing.
        activity.findViewById(R.id.tv_startup_xieyi1).performClick();
        assertEquals(Xieyi2Activity.class.getName(), next(activity));
        activity.findViewById(R.id.tv_startup_xieyi2).performClick();
        Intent privacy = shadowOf(activity).getNextStartedActivity();
        assertEquals(Xieyi1Activity.class.getName(), privacy.getComponent().getClassName());
        // The started intent is fed back in, so the policy screen loads exactly what start-up
        // asked for.
        Xieyi1Activity policy = Robolectric.buildActivity(Xieyi1Activity.class, privacy).setup().get();
        String url = shadowOf((WebView) policy.findViewById(R.id.web_view)).getLastLoadedUrl();
        assertTrue(url, url.endsWith("/Wap/Article/ysxy"));

        activity.findViewById(R.id.ll_startup_yes).performClick();
        assertEquals(LoginActivity.class.getName(), next(activity));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void disagreeClosesTheApp() {
        StartUpActivity activity = start();
        activity.findViewById(R.id.ll_startup_no).performClick();

        assertTrue(activity.isFinishing());
        // Finishing with nothing queued means disagreeing closes the app instead of moving on.
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void memberLoggedInGoesStraightToTheMainShell() {
        // Signing in before start() is what makes the screen skip the panel.
        signIn();
        StartUpActivity activity = start();

        assertEquals(MainActivity.class.getName(), next(activity));
        assertEquals(View.GONE, activity.findViewById(R.id.ll_startup).getVisibility());
    }
}
