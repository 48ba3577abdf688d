package com.ralsara.shipnet;

import static android.os.Looper.getMainLooper;
import static com.ralsara.shipnet.ServerHarness.await;
import static com.ralsara.shipnet.ServerHarness.server;
import static com.ralsara.shipnet.ServerHarness.signIn;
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
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.google.gson.JsonObject;
import com.ning.fastwork.util.SharedPreferenceUtil;
import com.ralsara.shipnet.activity.AddBMoneyBackActivity;
import com.ralsara.shipnet.activity.AddBprogressActivity;
import com.ralsara.shipnet.activity.AddPeopleActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

import server.Store;

/**
 * Members with an open shop (opened here, by test code: nothing in the app or the server pays), the answer of
 * the people picker, and progress and money-back records launched through the app's own screens.
 */
public final class ProcessHarness {

    private ProcessHarness() {
    }

    /** A signed-in member whose shop is open. */
    public static JsonObject openShopMember() {
        JsonObject member = signIn();
        JsonObject shop = new JsonObject();
        shop.addProperty("ms_member_id", id(member));
        shop.addProperty("ms_state", "1");
        server().store().shops().insert(shop);
        actAs(member);
        return member;
    }

    /** Puts the member in the app's preferences, as LoginActivity and MainActivity do. */
    public static void actAs(JsonObject member) {
        JsonObject view = server().store().memberView(member);
        for (String[] key : new String[][]{{"mid", "m_id"}, {"tel", "m_phone"}, {"company", "m_company"},
                {"code", "m_code"}, {"type", "m_shop"}}) {
            SharedPreferenceUtil.setSharedStringData(RuntimeEnvironment.getApplication(), key[0],
                    Store.str(view, key[1]));
        }
    }

    public static String id(JsonObject member) {
        return Store.str(member, "m_id");
    }

    /** Runs what the main looper has due, and the frames (layout) of the next moments. */
    public static void settle() {
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** Keeps running the main looper for half a second, for an answer that changes nothing on the screen. */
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

    /** Answers the AddPeopleActivity the screen started as it answers when these people are chosen. */
    public static void pick(Activity screen, JsonObject... people) {
        Intent asked = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(AddPeopleActivity.class.getName(), asked.getComponent().getClassName());
        List<String> names = new ArrayList<>();
        List<String> phones = new ArrayList<>();
        List<String> ids = new ArrayList<>();
        for (JsonObject p : people) {
            names.add(Store.str(p, "m_truename"));
            phones.add(Store.str(p, "m_phone"));
            ids.add(id(p));
        }
        Gson gson = new Gson();
        shadowOf(screen).receiveResult(asked, 1, new Intent().putExtra("name", gson.toJson(names))
                .putExtra("phone", gson.toJson(phones)).putExtra("id", gson.toJson(ids)));
    }

    /** Types into a node row of a list of editable node names, as a user does (touch, focus, type). */
    public static void typeInRow(ListView list, int row, String text) {
        EditText et = row(list, row).findViewById(R.id.et_item_addorder_text);
        et.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        et.requestFocus();
        et.setText(text);
    }

    /** The list's row, scrolled to as a user does. */
    public static View row(ListView list, int row) {
        list.setSelection(row);
        settle();
        return list.getChildAt(row - list.getFirstVisiblePosition());
    }

    /** Taps the add cell of a picture grid and answers the picture selector with one compressed picture. */
    public static void choosePicture(Activity screen, GridView grid) {
        settle();
        int add = grid.getChildCount() - 1;
        grid.performItemClick(grid.getChildAt(add), add, add);
        Intent asked = shadowOf(screen).getNextStartedActivityForResult().intent;
        try {
            File png = File.createTempFile("picture", ".png");
            Files.write(png.toPath(), Base64.getDecoder().decode("iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADU"
                    + "lEQVR42mP8z8BQDwAEhQGAhKmMIQAAAABJRU5ErkJggg=="));
            LocalMedia media = new LocalMedia();
            media.setCompressed(true);
            media.setCompressPath(png.getPath());
            shadowOf(screen).receiveResult(asked, Activity.RESULT_OK, PictureSelector.putIntentResult(new ArrayList<>(List.of(media))));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public static void type(Activity screen, int id, String text) {
        ((TextView) screen.findViewById(id)).setText(text);
    }

    /** Launches a progress record of the signed-in member with the nodes 合同, 进度, 验收, 交船; its record. */
    public static JsonObject newProgress(String name, JsonObject... receivers) {
        AddBprogressActivity add = Robolectric.buildActivity(AddBprogressActivity.class).setup().get();
        type(add, R.id.et_addbprogress_name, name);
        type(add, R.id.et_addbprogress_people, "王工");
        type(add, R.id.et_addbprogress_tel, "13900000000");
        add.findViewById(R.id.tv_addbprogress_people).performClick();
        pick(add, receivers);
        typeInRow(add.findViewById(R.id.lv_addbprogress), 3, "交船");
        add.findViewById(R.id.tv_addbprogress_sure).performClick();
        await(add::isFinishing);
        return server().store().table("speed", "s_id").first("s_name", name);
    }

    /** Launches a money-back record of the signed-in member; its record. */
    public static JsonObject newMoney(String name, JsonObject... receivers) {
        AddBMoneyBackActivity add = Robolectric.buildActivity(AddBMoneyBackActivity.class).setup().get();
        type(add, R.id.et_addbmoneyback_name, name);
        add.findViewById(R.id.tv_addbmoneyback_people).performClick();
        pick(add, receivers);
        add.findViewById(R.id.tv_addbmoneyback_sure).performClick();
        await(add::isFinishing);
        return server().store().table("money", "m_id").first("m_name", name);
    }

    /** The process nodes of a record, in their order. */
    public static List<JsonObject> nodes(JsonObject record, String idField) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject n : server().store().table("process", "pop_id").where("pop_owner", Store.str(record, idField))) {
            if (Store.str(n, "pop_kind").equals("s_id".equals(idField) ? "speed" : "money")) {
                found.add(n);
            }
        }
        return found;
    }
}
