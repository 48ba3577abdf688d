/*
 * Tests the free-customization demand screens: the list, adding or editing a demand, previewing
 * its pictures, and the details screen. The tests add a demand with chosen pictures, edit one
 * demand, delete the ticked demands, and delete all demands of a list long enough to scroll. Each
 * screen is built from the intent that the screen before it started. The tests check against the
 * server's "demand" table, keyed by d_id.
 */
package com.ralsara.shipnet.activity;

import static com.ralsara.shipnet.ProcessHarness.confirm;
import static com.ralsara.shipnet.NewsPosts.layout;
import static com.ralsara.shipnet.ProcessHarness.row;
import static com.ralsara.shipnet.ServerHarness.await;
import static com.ralsara.shipnet.ServerHarness.server;
import static com.ralsara.shipnet.ServerHarness.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Parcel;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.ralsara.shipnet.R;
import com.ralsara.shipnet.ServerHarness;
import com.ralsara.shipnet.adapter.FreeCustomizedAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import server.Table;

@RunWith(RobolectricTestRunner.class)
public class FreeCustomizedActivityTest {

    /**
     * Reads the demand table each time it is called, so assertions see rows written after the test
     * began.
     */
    private static Table demands() {
        return server().store().table("demand", "d_id");
    }

    /**
     * Builds the screen from the last intent that the screen from started, so it carries the same
     * extras.
     */
    private static <T extends Activity> T start(Activity from, Class<T> screen) {
        return Robolectric.buildActivity(screen, shadowOf(from).getNextStartedActivity()).setup().get();
    }

    @Test
    public void aDemandIsAddedWithPicturesAndOpened() throws Exception {
        String mid = signIn().get("m_id").getAsString();
        FreeCustomizedActivity list = Robolectric.buildActivity(FreeCustomizedActivity.class).setup().get();
        list.findViewById(R.id.iv_freecustomized_add).performClick();
        AddFreeCustomizedActivity add = start(list, AddFreeCustomizedActivity.class);
        ((EditText) add.findViewById(R.id.et_addfreecus_details)).setText("需要一套舾装设计方案");
        ((EditText) add.findViewById(R.id.et_addfreecus_tel)).setText("13812345678");

        GridView grid = add.findViewById(R.id.gv_productiondetails);
        // Lays the views out so the grid has child views to click.
        layout();
        ServerHarness.forgetLastPictureSelectorStart();
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        ShadowActivity.IntentForResult picker = shadowOf(add).getNextStartedActivityForResult();
        // The picture picker is started for a result with request code 188, and the result below
        // is sent back under that request.
        assertEquals(188, picker.requestCode);
        List<LocalMedia> picked = new ArrayList<>();
        // Three picked files, one of them empty. Each is marked as compressed, so the screen reads
        // the compress path.
        for (String name : new String[]{"a.png", "b.png", "empty.png"}) {
            File file = new File(add.getCacheDir(), name);
            Files.write(file.toPath(), name.equals("empty.png") ? new byte[0] : new byte[]{1, 2, 3});
            LocalMedia media = new LocalMedia();
            media.setCompressed(true);
            media.setCompressPath(file.getPath());
            picked.add(media);
        }
        shadowOf(add).receiveResult(picker.intent, Activity.RESULT_OK, PictureSelector.putIntentResult(picked));
        // The empty file fails to upload and shows the toast, while the other two stay. The grid
        // then counts 3 cells.
        await(() -> grid.getAdapter().getCount() == 3 && "上传失败，请重试".equals(ShadowToast.getTextOfLatestToast()));

        layout();
        // Tapping the first picture opens the preview screen for a result.
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        ShadowActivity.IntentForResult preview = shadowOf(add).getNextStartedActivityForResult();
        Parcel parcel = Parcel.obtain(); // the extras cross to the other screen as a copy, as on a device
        preview.intent.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        PlusImageActivity plus = Robolectric.buildActivity(PlusImageActivity.class, Intent.CREATOR.createFromParcel(parcel)).setup().get();
        // "1/2" shows the first of the two uploaded pictures.
        assertEquals("1/2", ((TextView) plus.findViewById(R.id.tv_include_title)).getText().toString());
        // Deletes the shown picture after confirming, then backs out so the preview sets its
        // result.
        plus.findViewById(R.id.tv_include_right).performClick();
        confirm();
        plus.findViewById(R.id.iv_include_back).performClick();
        shadowOf(add).receiveResult(preview.intent, shadowOf(plus).getResultCode(), shadowOf(plus).getResultIntent());
        // With one picture left, the grid's count drops from 3 to 2.
        assertEquals(2, grid.getAdapter().getCount());

        add.findViewById(R.id.tv_addfreecus_sure).performClick();
        await(add::isFinishing);
        JsonObject demand = demands().where("d_member_id", mid).get(0);
        // d_args3 holds the picture paths joined by "|". Exactly one path is saved here.
        assertEquals(1, demand.get("d_args3").getAsString().split("\\|").length);
        ListView rows = list.findViewById(R.id.lv_freecustomized);
        await(() -> rows.getAdapter().getCount() == 1);
        layout();
        // The list shortens the 10-character description to its first 8 characters followed by
        // "...".
        assertEquals("需要一套舾装设计...", ((TextView) rows.getChildAt(0).findViewById(R.id.tv_item_freecustomized_text)).getText().toString());

        // A null view is enough, because the item click only starts the details screen for row 0.
        rows.performItemClick(null, 0, 0);
        FreeDetailsActivity details = start(list, FreeDetailsActivity.class);
        TextView text = details.findViewById(R.id.tv_freedetails_text);
        await(() -> text.getText().toString().equals("需要一套舾装设计方案"));
        // The details grid shows the single saved picture.
        assertEquals(1, ((GridView) details.findViewById(R.id.gv_item_productionstatus)).getAdapter().getCount());
    }

    /** The member's demands 需求0, 需求1..., their d_ids. */
    private static String[] demands(String mid, int count) {
        String[] ids = new String[count];
        for (int i = 0; i < count; i++) {
            JsonObject d = new JsonObject();
            d.addProperty("d_member_id", mid);
            d.addProperty("d_args1", "需求" + i);
            d.addProperty("d_args2", "13800000000");
            d.addProperty("d_args3", "/Uploads/pic/p" + i + ".png");
            // A fixed time is used, so rows differ only by index.
            d.addProperty("d_time", "2024-05-01 10:00:00");
            ids[i] = demands().insert(d).get("d_id").getAsString();
        }
        return ids;
    }

    @Test
    public void aDemandIsEditedAndTheSelectedOnesDeleted() {
        String mid = signIn().get("m_id").getAsString();
        String[] ids = demands(mid, 2);
        FreeCustomizedActivity list = Robolectric.buildActivity(FreeCustomizedActivity.class).setup().get();
        ListView rows = list.findViewById(R.id.lv_freecustomized);
        FreeCustomizedAdapter adapter = (FreeCustomizedAdapter) rows.getAdapter();
        await(() -> adapter.getCount() == 2);
        // Switches the list into the mode that shows the edit and select controls on each row.
        list.findViewById(R.id.tv_freecustomized_guanli).performClick();
        layout();
        rows.getChildAt(0).findViewById(R.id.tv_item_freecustomized_edit).performClick();
        AddFreeCustomizedActivity edit = start(list, AddFreeCustomizedActivity.class);
        EditText details = edit.findViewById(R.id.et_addfreecus_details);
        // Row 0 shows 需求1, the demand inserted last, so editing row 0 changes ids[1].
        await(() -> details.getText().toString().equals("需求1"));
        details.setText("需求一改");
        edit.findViewById(R.id.tv_addfreecus_sure).performClick();
        await(edit::isFinishing);
        // Editing only the text keeps the stored picture path as it was.
        assertEquals("/Uploads/pic/p1.png", demands().get(ids[1]).get("d_args3").getAsString());
        await(() -> adapter.getList().get(0).getD_title().equals("需求一改"));

        layout();
        // Row 1 is 需求0, so ticking it and deleting removes ids[0].
        rows.getChildAt(1).findViewById(R.id.iv_item_freecustomized_select).performClick();
        list.findViewById(R.id.tv_freecustomized_delete).performClick();
        confirm();
        await(() -> adapter.getCount() == 1);
        assertNull(demands().get(ids[0]));
    }

    @Test
    public void aTickStaysAfterScrollingAndSelectAllDeletesEveryDemandOfALongList() {
        String[] ids = demands(signIn().get("m_id").getAsString(), 14);
        FreeCustomizedActivity list = Robolectric.buildActivity(FreeCustomizedActivity.class).setup().get();
        ListView rows = list.findViewById(R.id.lv_freecustomized);
        await(() -> rows.getAdapter().getCount() == 14);
        list.findViewById(R.id.tv_freecustomized_guanli).performClick();
        // As in the project list, row 13 is the first demand inserted, and fetching row 0 moves
        // away from it before the delete.
        row(rows, 13).findViewById(R.id.iv_item_freecustomized_select).performClick();
        row(rows, 0);
        list.findViewById(R.id.tv_freecustomized_delete).performClick();
        confirm();
        await(() -> rows.getAdapter().getCount() == 13);
        assertNull(demands().get(ids[0]));

        // The select-all control ticks every remaining row, so the delete empties the list.
        list.findViewById(R.id.iv_freecustomized_select).performClick();
        list.findViewById(R.id.tv_freecustomized_delete).performClick();
        confirm();
        await(() -> rows.getAdapter().getCount() == 0);
    }
}
