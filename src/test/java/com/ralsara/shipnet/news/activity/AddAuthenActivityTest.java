/*
 * Robolectric tests for editing a member's certificate check and for adding pictures and files to
 * one certificate, checked against rows in the in-process server store. certs gives the check_cert
 * table, whose rows point at a check through cd_check_id. child forces a list to lay out so its
 * rows exist. The first test shows the edit page refusing work until the service is opened, then
 * edits and saves a check and reloads it. The second test drives ZSAddActivity through the picture
 * picker and the file picker and then inspects the saved certificate row.
 */
package com.ralsara.shipnet.news.activity;

import static com.ralsara.shipnet.ServerHarness.await;
import static com.ralsara.shipnet.ServerHarness.newMember;
import static com.ralsara.shipnet.ServerHarness.server;
import static com.ralsara.shipnet.ServerHarness.signIn;
import static com.ralsara.shipnet.news.activity.AuthenListActivityTest.check;
import static com.ralsara.shipnet.news.activity.AuthenOpenActivityTest.openService;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.ralsara.shipnet.R;
import com.ralsara.shipnet.ServerHarness;
import com.ralsara.shipnet.activity.AddPeopleActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;

import server.Table;

@RunWith(RobolectricTestRunner.class)
public class AddAuthenActivityTest {

    static Table certs() {
        return server().store().table("check_cert", "cd_id");
    }

    /** The list's row at index i, laid out as on screen. */
    static View child(ViewGroup list, int i) {
        // A ListView or GridView creates child views only after measure and layout, so a fixed 480
        // by 2000 px exact layout is forced first. A row that falls past 2000 px would not exist
        // and getChildAt would return null.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 2000);
        return list.getChildAt(i);
    }

    @Test
    public void ownerAddsRenamesAndRemovesCertificatesAndChoosesViewers() {
        String mid = signIn().get("m_id").getAsString();
        // Before the service is opened, the page shows the 请先开通认证监测服务 toast. Pressing add and then
        // save leaves the activity open.
        AddAuthenActivity unloaded = Robolectric.buildActivity(AddAuthenActivity.class).setup().get();
        await(() -> "请先开通认证监测服务".equals(ShadowToast.getTextOfLatestToast()));
        unloaded.findViewById(R.id.tv_adds).performClick();
        unloaded.findViewById(R.id.tv_sure).performClick();
        assertFalse(unloaded.isFinishing());
        // The service and the check row have to exist before a new instance is built, because that
        // instance loads them at startup. The company field is filled from the check's c_company.
        openService(mid);
        JsonObject viewer = newMember();
        JsonObject own = check(mid, "旧公司", "");
        AddAuthenActivity add = Robolectric.buildActivity(AddAuthenActivity.class).setup().get();
        EditText company = add.findViewById(R.id.tv_one);
        ListView certList = add.findViewById(R.id.lv_one);
        await(() -> company.getText().toString().equals("旧公司"));

        // Saving with no certificates gives 请添加证书. The first add creates an empty row, and the
        // next add is refused with 请填写证书名称 while that row has no name. Once the row is named, a
        // second row can be added, and deleting that row leaves one.
        add.findViewById(R.id.tv_sure).performClick();
        assertEquals("请添加证书", ShadowToast.getTextOfLatestToast());
        add.findViewById(R.id.tv_adds).performClick();
        await(() -> certList.getCount() == 1);
        add.findViewById(R.id.tv_adds).performClick();
        assertEquals("请填写证书名称", ShadowToast.getTextOfLatestToast());
        ((EditText) child(certList, 0).findViewById(R.id.et_name)).setText("ISO9001");
        add.findViewById(R.id.tv_adds).performClick();
        await(() -> certList.getCount() == 2);
        child(certList, 1).findViewById(R.id.iv_delete).performClick();
        await(() -> certList.getCount() == 1);

        // An empty company opens a dialog titled 请补全信息 rather than a toast. The dialog is closed
        // through its own tv_sure button.
        company.setText("");
        add.findViewById(R.id.tv_sure).performClick();
        assertEquals("请补全信息", ((TextView) ShadowAlertDialog.getLatestAlertDialog()
                .findViewById(R.id.tv_dialog_title)).getText());
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.tv_sure).performClick();
        company.setText("舟山船厂");
        // The viewer picker is AddPeopleActivity. Its result, code 1, carries one-element JSON
        // arrays of names and ids, and the viewer list then shows that name.
        add.findViewById(R.id.tv_add).performClick();
        Intent picker = shadowOf(add).getNextStartedActivity();
        assertEquals(AddPeopleActivity.class.getName(), picker.getComponent().getClassName());
        shadowOf(add).receiveResult(picker, 1, new Intent()
                .putExtra("name", "[\"" + viewer.get("m_truename").getAsString() + "\"]")
                .putExtra("id", "[\"" + viewer.get("m_id").getAsString() + "\"]"));
        ListView viewers = add.findViewById(R.id.lv_two);
        assertEquals(viewer.get("m_truename").getAsString(),
                ((TextView) child(viewers, 0).findViewById(R.id.tv_name)).getText().toString());
        // A successful save finishes the activity. The check then carries the new company, c_look
        // set to the viewer's id, and one certificate named ISO9001.
        add.findViewById(R.id.tv_sure).performClick();
        await(add::isFinishing);

        assertEquals("舟山船厂", own.get("c_company").getAsString());
        assertEquals(viewer.get("m_id").getAsString(), own.get("c_look").getAsString());
        assertEquals("ISO9001", certs().first("cd_check_id", own.get("c_id").getAsString())
                .get("cd_name").getAsString());
        // A certificate row's upload button opens ZSAddActivity for that certificate.
        child(certList, 0).findViewById(R.id.tv_up).performClick();
        assertEquals(ZSAddActivity.class.getName(),
                shadowOf(add).getNextStartedActivity().getComponent().getClassName());

        // A fresh instance loads the saved viewer. Cancelling the picker with a null result must
        // leave that list unchanged.
        AddAuthenActivity again = Robolectric.buildActivity(AddAuthenActivity.class).setup().get();
        ListView loaded = again.findViewById(R.id.lv_two);
        await(() -> loaded.getAdapter().getCount() == 1);
        again.findViewById(R.id.tv_add).performClick();
        shadowOf(again).receiveResult(shadowOf(again).getNextStartedActivity(), Activity.RESULT_CANCELED, null);
        assertEquals(viewer.get("m_truename").getAsString(),
                ((TextView) child(loaded, 0).findViewById(R.id.tv_name)).getText().toString());
    }

    @Test
    public void certificateGetsPicturesAndFiles() throws Exception {
        String mid = signIn().get("m_id").getAsString();
        // The three review results are "-", and the certificate id is passed to ZSAddActivity as
        // the "id" extra.
        JsonObject cd = AuthenDetailActivityTest.cert(check(mid, "舟山船厂", ""), "ISO9001", "-", "-", "-");
        Activity zs = Robolectric.buildActivity(ZSAddActivity.class,
                new Intent().putExtra("id", cd.get("cd_id").getAsString())).setup().get();
        TextView name = zs.findViewById(R.id.tv_name);
        await(() -> name.getText().toString().equals("ISO9001"));

        // A real 4 by 4 PNG is written to a temporary file, so the picked picture has readable
        // bytes.
        File png = File.createTempFile("cert", ".png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        AdapterView<?> grid = zs.findViewById(R.id.gv_photo);
        ServerHarness.forgetLastPictureSelectorStart();
        // Tapping grid cell 0 starts the picture selector. Its result is one compressed LocalMedia
        // whose compress path is the PNG, and the grid then holds 2 cells.
        grid.performItemClick(child(grid, 0), 0, 0);
        LocalMedia picture = new LocalMedia();
        picture.setCompressed(true);
        picture.setCompressPath(png.getPath());
        shadowOf(zs).receiveResult(shadowOf(zs).getNextStartedActivity(), Activity.RESULT_OK,
                PictureSelector.putIntentResult(new ArrayList<>(Collections.singletonList(picture))));
        await(() -> grid.getAdapter().getCount() == 2);

        // The PDF is a four-byte file. Its file URI is returned as the result data of the file
        // picker, and the file list then shows one entry.
        File pdf = new File(png.getParentFile(), "证书.pdf");
        Files.write(pdf.toPath(), new byte[]{'%', 'P', 'D', 'F'});
        zs.findViewById(R.id.tv_add).performClick();
        shadowOf(zs).receiveResult(shadowOf(zs).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(pdf)));
        ListView files = zs.findViewById(R.id.lv_pdf);
        await(() -> files.getCount() == 1);
        zs.findViewById(R.id.tv_sure).performClick();
        await(zs::isFinishing);

        // After the save, the certificate row holds one picture. Its first cd_file entry names a
        // stored file whose bytes equal what was written.
        assertEquals(1, cd.getAsJsonArray("cd_pic").size());
        String file = cd.getAsJsonArray("cd_file").get(0).getAsJsonObject().get("file").getAsString();
        assertEquals("%PDF", new String(server().store().file(file).bytes, "UTF-8"));
    }
}
