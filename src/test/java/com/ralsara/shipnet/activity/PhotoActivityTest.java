/*
 * Starts two screens directly with the extras they need and checks what they show and that they
 * close. The photo test passes a server media URL in the "phone" extra and waits for the image to
 * be drawn before tapping it. The notice test checks only the title and the back button.
 */
package com.ralsara.shipnet.activity;

import static com.ralsara.shipnet.ServerHarness.await;
import static com.ralsara.shipnet.ServerHarness.server;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralsara.shipnet.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.Store;

/** PhotoActivity and NoticeDetailsActivity: nothing starts them; started here with their extras. */
@RunWith(RobolectricTestRunner.class)
public class PhotoActivityTest {

    @Test
    public void showsThePictureAtItsUrlAndATapClosesIt() {
        // The URL names the store's default head picture, so it can be served without an upload
        // first.
        String url = Store.media(Store.DEFAULT_HEAD);
        server(); // points Glide at the stand-in
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PhotoActivity.class).putExtra("phone", url);
        PhotoActivity activity = Robolectric.buildActivity(PhotoActivity.class, intent).setup().get();
        ImageView photo = activity.findViewById(R.id.iv_photo);

        // The picture loads asynchronously, so the test polls until the ImageView has a drawable
        // before tapping it.
        await(() -> photo.getDrawable() != null);
        photo.performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void noticeDetailsShowsItsTitleAndGoesBack() {
        NoticeDetailsActivity activity = Robolectric.buildActivity(NoticeDetailsActivity.class).setup().get();
        assertEquals("公告详情", ((TextView) activity.findViewById(R.id.tv_include_title)).getText().toString());

        activity.findViewById(R.id.iv_include_back).performClick();
        // The back button in the shared title bar must finish the screen.
        assertTrue(activity.isFinishing());
    }
}
