/*
 * Publishes posts from the Home tab's release menu, then checks both the stored post and the home
 * list. The static helpers release, popup, pick, area and type are package-visible, and
 * ReleaseEditTest reuses pick, area and type. Pickers are driven by row position in the latest
 * popup window, so the ids expected in the assertions are the ones the app stores for those
 * positions.
 */
package com.ralsara.shipnet.activity;

import static com.ralsara.shipnet.NewsPosts.home;
import static com.ralsara.shipnet.NewsPosts.ids;
import static com.ralsara.shipnet.NewsPosts.news;
import static com.ralsara.shipnet.NewsPosts.post;
import static com.ralsara.shipnet.ServerHarness.newMember;
import static com.ralsara.shipnet.ServerHarness.await;
import static com.ralsara.shipnet.ServerHarness.signIn;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.google.gson.JsonObject;
import com.ralsara.shipnet.R;
import com.ralsara.shipnet.fragment.HomeFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.HashSet;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ReleaseTenderActivityTest {

    /** Taps the release menu's entry on the Home tab and starts the screen it opens. */
    static <T extends Activity> T release(HomeFragment home, int entry, Class<T> screen) {
        // The release button opens a popup menu, and the entry is clicked inside that popup's
        // content view.
        home.getView().findViewById(R.id.iv_frag_home_release).performClick();
        popup().getContentView().findViewById(entry).performClick();
        Intent intent = shadowOf(home.getActivity()).getNextStartedActivity();
        // Every release entry is required to start its screen with the TENDER extra set to "-1".
        assertEquals("-1", intent.getStringExtra("TENDER"));
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    static PopupWindow popup() {
        // The popup is looked up afresh on each call, and pick and area depend on each opener
        // click making its own popup the latest one.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /** Opens a picker and taps its row; lists is the popup list (lv_popup or lv_popups). */
    static void pick(Activity screen, int opener, int list, int row) {
        screen.findViewById(opener).performClick();
        ListView lv = popup().getContentView().findViewById(list);
        // Rows may arrive asynchronously, so this waits until the list is visible and holds more
        // than row entries; row must be below the final count.
        await(() -> lv.getVisibility() == View.VISIBLE && lv.getAdapter().getCount() > row);
        // The click passes a null view and an id of 0, so the listener has only the position to go
        // on.
        lv.performItemClick(null, row, 0);
    }

    static void area(Activity screen, int opener, int province, int city) {
        pick(screen, opener, R.id.lv_popup, province);
        // The city list sits in the same popup as the province list and fills only after a
        // province is picked, so it gets its own wait.
        ListView cities = popup().getContentView().findViewById(R.id.lv_popups);
        await(() -> cities.getVisibility() == View.VISIBLE && cities.getAdapter().getCount() > city);
        cities.performItemClick(null, city, 0);
    }

    static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    @Test
    public void aTenderPublishedFromTheReleaseMenuShowsOnceUnderTenders() {
        // Another member's earlier tender ensures the home list holds more than the new post when
        // the duplicate check runs.
        post(newMember().get("m_id").getAsString(), "1", "n_args1", "早先的招标");
        String mid = signIn().get("m_id").getAsString();
        HomeFragment home = home();
        ReleaseTenderActivity screen = release(home, R.id.tv_popupre_one, ReleaseTenderActivity.class);
        // Including the member id in the name makes it unique to this run.
        type(screen, R.id.et_releasetender_name, "船台招标" + mid);
        type(screen, R.id.et_releasetender_company, "某船厂");
        screen.findViewById(R.id.tv_releasetender_sure).performClick();
        // Type, kind, area and details are still unset, so the form is refused; the toast is read
        // without waiting because it is shown during the click.
        assertEquals("内容必须全部填写", ShadowToast.getTextOfLatestToast());

        type(screen, R.id.et_releasetender_details, "三号船台");
        pick(screen, R.id.rl_releasetender_type, R.id.lv_popup, 2);
        pick(screen, R.id.rl_releasetender_leixing, R.id.lv_popup, 1);
        area(screen, R.id.rl_releasetender_area, 10, 1);
        screen.findViewById(R.id.tv_releasetender_sure).performClick();
        await(screen::isFinishing);

        // The signed-in member has only this post, so the first match is the one just published.
        JsonObject post = news().where("n_member_id", mid).get(0);
        // The expected values are kind 1 for tenders, type row 2 saved as 3, province row 10 saved
        // as 11, city row 1 saved as 29, and kind row 1 saved as 2.
        assertEquals("1 3 11 29 2", post.get("n_cnt").getAsString() + " " + post.get("n_type_id").getAsString() + " "
                + post.get("n_province_id").getAsString() + " " + post.get("n_city_id").getAsString() + " "
                + post.get("n_args9").getAsString());
        ListView lv = home.getView().findViewById(R.id.lv_frag_home);
        await(() -> ids(lv).contains(post.get("n_id").getAsString()));
        List<String> ids = ids(lv);
        // A list that refreshes after publishing must not show any post twice; a duplicate would
        // make the set smaller than the list.
        assertEquals(ids.size(), new HashSet<>(ids).size());
    }

    @Test
    public void aProcurementPostNeedsItsCompany() {
        String mid = signIn().get("m_id").getAsString();
        HomeFragment home = home();
        // The first Home tab is selected before the release menu is opened.
        home.getView().findViewById(R.id.tv_frag_home_one).performClick();
        ReleaseInquiryActivity screen = release(home, R.id.tv_popupre_two, ReleaseInquiryActivity.class);
        screen.findViewById(R.id.tv_releaseinquiry_sure).performClick();
        assertEquals("内容必须全部填写", ShadowToast.getTextOfLatestToast());

        type(screen, R.id.et_releaseinquiry_company, "采购锚链" + mid);
        type(screen, R.id.et_releaseinquiry_name, "锚链");
        type(screen, R.id.et_releaseinquiry_details, "两节");
        type(screen, R.id.et_releaseinquiry_laiyuan, "www.chain.example");
        pick(screen, R.id.rl_releaseinquiry_type, R.id.lv_popup, 3);
        // Province row 8 is saved as 9 and city row 0 as 0.
        area(screen, R.id.rl_releaseinquiry_area, 8, 0);
        screen.findViewById(R.id.tv_releaseinquiry_sure).performClick();
        await(screen::isFinishing);

        JsonObject post = news().where("n_member_id", mid).get(0);
        assertEquals("2 4 9 0 www.chain.example 锚链 两节", post.get("n_cnt").getAsString() + " " + post.get("n_type_id").getAsString()
                + " " + post.get("n_province_id").getAsString() + " " + post.get("n_city_id").getAsString() + " "
                + post.get("n_args8").getAsString() + " " + post.get("n_args1").getAsString() + " " + post.get("n_args7").getAsString());
        ListView lv = home.getView().findViewById(R.id.lv_frag_home);
        await(() -> ids(lv).contains(post.get("n_id").getAsString()));
        // After a procurement post is published, the second tab's indicator must be visible, even
        // though the first tab was selected before the menu was opened.
        assertEquals(View.VISIBLE, home.getView().findViewById(R.id.view_frag_home_two).getVisibility());
    }
}
