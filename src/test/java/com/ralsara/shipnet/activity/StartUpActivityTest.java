package com.ralsara.shipnet.activity;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import com.ralsara.shipnet.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class StartUpActivityTest {

    @Test
    public void newMemberSeesTheAgreementPanel() {
        StartUpActivity activity = Robolectric.buildActivity(StartUpActivity.class).setup().get();
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));

        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_startup).getVisibility());
    }
}
