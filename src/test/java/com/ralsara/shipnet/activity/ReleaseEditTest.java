/*
 * Creates a post for the signed-in member for each of four post kinds, opens it from that kind's
 * management screen in manage mode, and saves it from the release screen that the row's edit
 * button starts. edit waits until the release screen shows the stored company, so later typing and
 * picking act on a loaded form. save waits for the screen to finish and then reads the post back
 * from the server. The assertions compare field values joined by fields into one space-separated
 * string, so each test checks several fields in a single line.
 */
package com.ralsara.shipnet.activity;

import static com.ralsara.shipnet.NewsPosts.home;
import static com.ralsara.shipnet.NewsPosts.news;
import static com.ralsara.shipnet.NewsPosts.layout;
import static com.ralsara.shipnet.ServerHarness.await;
import static com.ralsara.shipnet.ServerHarness.signIn;
import static com.ralsara.shipnet.activity.ReleaseTenderActivityTest.area;
import static com.ralsara.shipnet.activity.ReleaseTenderActivityTest.pick;
import static com.ralsara.shipnet.activity.ReleaseTenderActivityTest.type;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.ralsara.shipnet.NewsPosts;
import com.ralsara.shipnet.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;


/** My posts: each management screen opens a post in its release screen, which loads and saves it. */
@RunWith(RobolectricTestRunner.class)
public class ReleaseEditTest {

    /**
     * Each row holds the n_cnt value for the post kind, the management activity, its manage-mode
     * toggle, its list, the release screen's company field and its save button. edit and save read
     * indexes 1 to 5, and index 0 is passed to post as the kind.
     */
    private static final Object[][] SCREENS = {
            {"1", TenderingManagementActivity.class, R.id.tv_tenderingmanagement_management, R.id.lv_tenderingmanagement,
                    R.id.et_releasetender_company, R.id.tv_releasetender_sure},
            {"2", InquiryManagementActivity.class, R.id.tv_inquirymanagement_management, R.id.lv_inquirymanagement,
                    R.id.et_releaseinquiry_company, R.id.tv_releaseinquiry_sure},
            {"3", NewShipManagementActivity.class, R.id.tv_newshipmanagement_management, R.id.lv_newshipmanagement,
                    R.id.et_releasenewship_company, R.id.tv_releasenewship_sure},
            {"9", RecruitManagementActivity.class, R.id.tv_recruitmanagement_management, R.id.lv_recruitmanagement,
                    R.id.et_releaserecruit_company, R.id.tv_releaserecruit_sure}};

    /** A post of the member with every field filled: type 5, province 10, city 23. */
    private static String post(String mid, String cnt) {
        // The company, n_args5, is the value edit waits for on the release screen, and each test
        // checks which of these stored values survive a save.
        return NewsPosts.post(mid, cnt, "n_type_id", "5", "n_province_id", "10", "n_city_id", "23", "n_args1", "旧名",
                "n_args2", "3", "n_args3", "男", "n_args4", "本科", "n_args5", "旧公司", "n_args6", "13800000000",
                "n_args7", "旧详情", "n_args8", "旧来源", "n_args9", "2");
    }

    /** The screen's only post opened for editing (manage mode, the row's edit button), once it has loaded. */
    @SuppressWarnings("unchecked")
    private static Activity edit(Object[] screen) throws Exception {
        Activity management = Robolectric.buildActivity((Class<? extends Activity>) screen[1]).setup().get();
        ListView lv = management.findViewById((int) screen[3]);
        // The list must hold exactly one row: the post just made for this screen's kind.
        await(() -> lv.getAdapter().getCount() == 1);
        management.findViewById((int) screen[2]).performClick();
        // getChildAt(0) only sees rows the ListView has laid out, so layout runs after switching
        // to manage mode and before the row's edit button is looked up.
        layout();
        lv.getChildAt(0).findViewById(R.id.tv_item_tenderingmanagement_edit).performClick();
        Intent intent = shadowOf(management).getNextStartedActivity();
        // The release class comes from the intent's component, so one helper serves all four
        // management screens without knowing which screen each one opens.
        Class<? extends Activity> release = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(release, intent).setup().get();
        // The company field moves from empty to the stored value only once the post has loaded
        // into the form.
        await(() -> ((EditText) activity.findViewById((int) screen[4])).getText().toString().equals("旧公司"));
        return activity;
    }

    /** Saves the edit; the post's company, type, province and city afterwards. */
    private static JsonObject save(Activity release, Object[] screen, String id) {
        release.findViewById((int) screen[5]).performClick();
        await(release::isFinishing);
        return news().get(id);
    }

    /**
     * fields returns the named values joined by single spaces, for example n_args5, n_type_id,
     * n_province_id and n_city_id of 新公司, 5, 10 and 23 give "新公司 5 10 23". A missing field makes
     * get return null, and the call then throws.
     */
    private static String fields(JsonObject n, String... names) {
        StringBuilder s = new StringBuilder();
        for (String name : names) {
            s.append(s.length() == 0 ? "" : " ").append(n.get(name).getAsString());
        }
        return s.toString();
    }

    @Test
    public void anEditKeepsTypeAndAreaUnlessNewOnesArePicked() throws Exception {
        String mid = signIn().get("m_id").getAsString();
        home();
        for (Object[] screen : SCREENS) {
            String id = post(mid, (String) screen[0]);
            Activity release = edit(screen);
            type(release, (int) screen[4], "新公司");
            JsonObject saved = save(release, screen, id);
            // Only the company was changed, so type 5, province 10 and city 23 must come back as
            // stored.
            assertEquals("新公司 5 10 23", fields(saved, "n_args5", "n_type_id", "n_province_id", "n_city_id"));
        }
    }

    @Test
    public void aProcurementEditSavesItsNameAndDetailsAndKeepsItsLink() throws Exception {
        String id = post(signIn().get("m_id").getAsString(), "2");
        home();
        Activity release = edit(SCREENS[1]);
        type(release, R.id.et_releaseinquiry_name, "新名");
        type(release, R.id.et_releaseinquiry_details, "新详情");
        // The link in n_args8 was not touched, so it keeps its stored value while the name and
        // details change.
        assertEquals("新名 新详情 旧来源", fields(save(release, SCREENS[1], id), "n_args1", "n_args7", "n_args8"));
    }

    @Test
    public void aTenderEditShowsItsLinkAndKindAndSavesNewOnes() throws Exception {
        String id = post(signIn().get("m_id").getAsString(), "1");
        home();
        Activity release = edit(SCREENS[0]);
        // The stored kind n_args9 of "2" must appear on the form as its label, next to the stored
        // link.
        assertEquals("旧来源 邀请招标", ((TextView) release.findViewById(R.id.et_releasetender_laiyuan)).getText() + " "
                + ((TextView) release.findViewById(R.id.tv_releasetender_leixing)).getText());
        type(release, R.id.et_releasetender_laiyuan, "新来源");
        // Row 3 of the kind picker is saved as n_args9 "4".
        pick(release, R.id.rl_releasetender_leixing, R.id.lv_popup, 3);
        assertEquals("新来源 4", fields(save(release, SCREENS[0], id), "n_args8", "n_args9"));
    }

    @Test
    public void newShipAndRecruitEditsTakeThePickedTypeAreaAndSex() throws Exception {
        String mid = signIn().get("m_id").getAsString();
        home();
        String ship = post(mid, "3");
        Activity release = edit(SCREENS[2]);
        // Type row 6 and area rows 2 and 2 are expected to save as type 7, province 3 and city 4.
        pick(release, R.id.rl_releasenewship_type, R.id.lv_popup, 6);
        area(release, R.id.rl_releasenewship_area, 2, 2);
        assertEquals("7 3 4", fields(save(release, SCREENS[2], ship), "n_type_id", "n_province_id", "n_city_id"));

        String job = post(mid, "9");
        release = edit(SCREENS[3]);
        // Sex row 1 is expected to save as 女, with area rows 1 and 1 saving as province 2 and city
        // 2.
        pick(release, R.id.rl_releaserecruit_sex, R.id.lv_popup, 1);
        area(release, R.id.rl_releaserecruit_area, 1, 1);
        assertEquals("女 2 2", fields(save(release, SCREENS[3], job), "n_args3", "n_province_id", "n_city_id"));
    }
}
