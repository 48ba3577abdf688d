package com.ralsara.shipnet;

import static com.ralsara.shipnet.ServerHarness.await;
import static com.ralsara.shipnet.ServerHarness.server;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.os.Looper;
import android.view.View;

import com.google.gson.JsonObject;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.ning.fastwork.util.SharedPreferenceUtil;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;

/** Shops for the supplier screens' tests, and the picker and dialog steps those screens share. */
public final class Shops {

    private Shops() {
    }

    /**
     * An open shop of the member in the level-2 category s2Id. Only a paid order opens a shop and the app pays
     * nothing here, so the test opens it by code.
     */
    public static JsonObject openShop(JsonObject owner, String s2Id, String company) {
        JsonObject s = new JsonObject();
        s.addProperty("ms_member_id", owner.get("m_id").getAsString());
        s.addProperty("ms_stype_id", s2Id);
        s.addProperty("ms_company", company);
        s.addProperty("ms_about", company + "主营");
        s.addProperty("ms_name", company);
        s.addProperty("ms_tel", "0532-1234567");
        s.addProperty("ms_email", "shop@example.com");
        s.addProperty("ms_address1", "青岛");
        s.addProperty("ms_address2", "港口路1号");
        s.addProperty("ms_logo", "");
        s.addProperty("ms_state", "1");
        return server().store().shops().insert(s);
    }

    /** Taps the confirm button (or list entry) of the dialog the screen just opened. */
    public static void choose(int position) {
        AlertDialog d = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        if (d.getListView() != null && d.getListView().getCount() > 0) {
            shadowOf(d).clickOnItem(position);
        } else {
            d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        }
        shadowOf(Looper.getMainLooper()).idle();
        ShadowAlertDialog.reset();
    }

    /**
     * Taps the view that opens the screen's choice sheet, takes the entry of the gallery (PictureSelector, request
     * 188) and answers it with one compressed picture; returns the picture's file.
     */
    public static File pickPicture(Activity a, View opener, int galleryEntry) throws IOException {
        return pickPicture(a, opener, galleryEntry, new byte[]{(byte) 0xFF, (byte) 0xD8, 1, 2, 3});
    }

    /** As above, with a picture file of these bytes (none: one the server refuses to take). */
    public static File pickPicture(Activity a, View opener, int galleryEntry, byte[] bytes) throws IOException {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ServerHarness.forgetLastPictureSelectorStart();
        opener.performClick();
        choose(galleryEntry);
        File f = File.createTempFile("pick", ".jpg");
        Files.write(f.toPath(), bytes);
        LocalMedia m = new LocalMedia();
        m.setPath(f.getPath());
        m.setCompressed(true);
        m.setCompressPath(f.getPath());
        shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                PictureSelector.putIntentResult(new ArrayList<>(Collections.singletonList(m))));
        return f;
    }

    /** Waits until the screen's upload callback has set the field (it shows nothing else when done). */
    public static void awaitUpload(Activity a, String field) throws ReflectiveOperationException {
        Field f = a.getClass().getDeclaredField(field);
        f.setAccessible(true);
        await(() -> {
            try {
                Object path = f.get(a);
                return path != null && path.toString().startsWith("/Uploads/pic/");
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        });
    }
}
