package com.ralsara.shipnet;

import static android.os.Looper.getMainLooper;
import static com.ralsara.shipnet.ServerHarness.*;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.ning.fastwork.util.SharedPreferenceUtil;
import com.ralsara.shipnet.activity.AddBMoneyBackActivity;
import com.ralsara.shipnet.activity.AddBprogressActivity;
import com.ralsara.shipnet.activity.AddPeopleActivity;

import androidx.fragment.app.FragmentActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

import server.Store;
import server.Table;

/**
 * Shops opened by test code (nothing in the app or the server pays), the people picker's answer, and progress
 * and money-back records launched through the app's own screens.
 */
public final class ProcessHarness {

    private ProcessHarness() {
    }

    /** Gives the member a shop in that state ("0" unpaid, "1" open). */
    public static void shop(JsonObject member, String state) {
        JsonObject shop = new JsonObject();
        shop.addProperty("ms_member_id", str(member, "m_id"));
        shop.addProperty("ms_state", state);
        server().store().shops().insert(shop);
    }

    public static JsonObject openShopMember() {
        JsonObject member = signIn();
        shop(member, "1");
        actAs(member);
        return member;
    }

    /** Puts the member in the app's preferences, as LoginActivity and MainActivity do. */
    public static void actAs(JsonObject member) {
        JsonObject view = server().store().memberView(member);
        for (String key : new String[]{"mid:m_id", "tel:m_phone", "company:m_company", "code:m_code", "type:m_shop"}) {
            SharedPreferenceUtil.setSharedStringData(RuntimeEnvironment.getApplication(), key.split(":")[0],
                    str(view, key.split(":")[1]));
        }
    }

    /** The screen's fragment's view, once the frames are drawn. */
    public static View tab(FragmentActivity screen, int i) {
        settle();
        return screen.getSupportFragmentManager().getFragments().get(i).getView();
    }

    public static String str(JsonObject o, String field) {
        return Store.str(o, field);
    }

    public static Table table(String name, String idField) {
        return server().store().table(name, idField);
    }

    /** The screen started with these extras (name, value, name, value...). */
    public static <T extends Activity> T start(Class<T> screen, String... extras) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen);
        for (int i = 0; i < extras.length; i += 2) {
            intent.putExtra(extras[i], extras[i + 1]);
        }
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** The screen that the other started, started as it asked. */
    public static <T extends Activity> T next(Activity from, Class<T> screen) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    public static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    public static void type(Activity screen, int id, String text) {
        ((TextView) screen.findViewById(id)).setText(text);
    }

    public static void tap(Activity screen, int id) {
        screen.findViewById(id).performClick();
    }

    /** Runs what the main looper has due, and the frames (layout) of the next moments. */
    public static void settle() {
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** Keeps the main looper running for half a second, for an answer that shows nothing. */
    public static void settleAWhile() {
        long until = System.currentTimeMillis() + 500;
        while (System.currentTimeMillis() < until) {
            settle();
        }
    }

    /** Taps the confirming button of the dialog on the screen. */
    public static void confirm() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
    }

    /** The list's row, scrolled to as a user does. */
    public static View row(ListView list, int row) {
        list.setSelection(row);
        settle();
        return list.getChildAt(row - list.getFirstVisiblePosition());
    }

    /** Types into a row of a list of node names as a user does: touch, focus, type. */
    public static void typeInRow(ListView list, int row, String text) {
        EditText et = row(list, row).findViewById(R.id.et_item_addorder_text);
        et.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        et.requestFocus();
        et.setText(text);
    }

    /** Answers the AddPeopleActivity the screen started as it answers when these people are chosen. */
    public static void pick(Activity screen, JsonObject... people) {
        Intent asked = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(AddPeopleActivity.class.getName(), asked.getComponent().getClassName());
        Intent answer = new Intent();
        for (String key : new String[]{"name:m_truename", "phone:m_phone", "id:m_id"}) {
            List<String> values = new ArrayList<>();
            for (JsonObject p : people) {
                values.add(str(p, key.split(":")[1]));
            }
            answer.putExtra(key.split(":")[0], new Gson().toJson(values));
        }
        shadowOf(screen).receiveResult(asked, 1, answer);
    }

    /** Taps the add cell of a picture grid and answers the picture selector with one compressed picture. */
    public static void choosePicture(Activity screen, GridView grid) throws Exception {
        settle();
        int add = grid.getChildCount() - 1;
        ServerHarness.forgetLastPictureSelectorStart();
        grid.performItemClick(grid.getChildAt(add), add, add);
        Intent asked = shadowOf(screen).getNextStartedActivityForResult().intent;
        File png = File.createTempFile("picture", ".png");
        Files.write(png.toPath(), Base64.getDecoder().decode(
                "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8BQDwAEhQGAhKmMIQAAAABJRU5ErkJggg=="));
        LocalMedia media = new LocalMedia();
        media.setCompressed(true);
        media.setCompressPath(png.getPath());
        shadowOf(screen).receiveResult(asked, Activity.RESULT_OK, PictureSelector.putIntentResult(
                new ArrayList<>(List.of(media))));
    }

    /** Launches a progress record of the signed-in member, nodes 合同, 进度, 验收, 交船; its record. */
    public static JsonObject newProgress(String name, JsonObject... receivers) {
        AddBprogressActivity add = Robolectric.buildActivity(AddBprogressActivity.class).setup().get();
        type(add, R.id.et_addbprogress_name, name);
        type(add, R.id.et_addbprogress_people, "王工");
        type(add, R.id.et_addbprogress_tel, "13900000000");
        tap(add, R.id.tv_addbprogress_people);
        pick(add, receivers);
        typeInRow(add.findViewById(R.id.lv_addbprogress), 3, "交船");
        tap(add, R.id.tv_addbprogress_sure);
        await(add::isFinishing);
        return table("speed", "s_id").first("s_name", name);
    }

    /** Launches a money-back record of the signed-in member; its record. */
    public static JsonObject newMoney(String name, JsonObject... receivers) {
        AddBMoneyBackActivity add = Robolectric.buildActivity(AddBMoneyBackActivity.class).setup().get();
        type(add, R.id.et_addbmoneyback_name, name);
        tap(add, R.id.tv_addbmoneyback_people);
        pick(add, receivers);
        tap(add, R.id.tv_addbmoneyback_sure);
        await(add::isFinishing);
        return table("money", "m_id").first("m_name", name);
    }

    /** The ids of a record's process nodes, in their order. */
    public static List<String> nodes(JsonObject record) {
        List<String> ids = new ArrayList<>();
        for (JsonObject n : table("process", "pop_id").where("pop_kind", record.has("s_id") ? "speed" : "money")) {
            if (str(n, "pop_owner").equals(str(record, record.has("s_id") ? "s_id" : "m_id"))) {
                ids.add(str(n, "pop_id"));
            }
        }
        return ids;
    }

    public static List<String> nodeNames(JsonObject record) {
        List<String> names = new ArrayList<>();
        for (String id : nodes(record)) {
            names.add(str(table("process", "pop_id").get(id), "pop_name"));
        }
        return names;
    }
}
