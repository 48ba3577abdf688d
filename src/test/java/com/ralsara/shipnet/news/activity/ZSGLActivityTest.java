/*
 * Robolectric tests of the certificate review screen. One test has an admin review a certificate's
 * three checks and expects a message to the owner; the other downloads a certificate file. The
 * seeds come from the certification tests: check creates the company row and cert adds a
 * certificate with three results. open shows the detail screen, and shown reads a result cell. The
 * first test goes through the form's checks before submitting. The second inspects the
 * DownloadManager request, then sends a completion broadcast for a removed download.
 */
package com.ralsara.shipnet.news.activity;

import static com.ralsara.shipnet.ServerHarness.await;
import static com.ralsara.shipnet.ServerHarness.server;
import static com.ralsara.shipnet.ServerHarness.signIn;
import static com.ralsara.shipnet.news.activity.AddAuthenActivityTest.child;
import static com.ralsara.shipnet.news.activity.AuthenDetailActivityTest.cert;
import static com.ralsara.shipnet.news.activity.AuthenDetailActivityTest.open;
import static com.ralsara.shipnet.news.activity.AuthenDetailActivityTest.shown;
import static com.ralsara.shipnet.news.activity.AuthenListActivityTest.check;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.ning.fastwork.util.SharedPreferenceUtil;
import com.ralsara.shipnet.R;
import com.ralsara.shipnet.news.adapter.SeePDFAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ZSGLActivityTest {

    @Test
    public void adminReviewsACertificateAndTheOwnerIsTold() {
        String owner = signIn().get("m_id").getAsString();
        JsonObject check = check(owner, "舟山船厂", "");
        // The three results start as "-", so the check further down can see that a refused submit
        // wrote nothing.
        JsonObject cd = cert(check, "ISO9001", "-", "-", "-");
        AuthenDetailActivity detail = open(check, "舟山船厂");
        // The admin flag is set on the detail's context before the row click that opens the
        // review.
        SharedPreferenceUtil.setSharedStringData(detail, "admin", "1");
        ListView certList = detail.findViewById(R.id.lv_one);
        certList.performItemClick(child(certList, 0), 0, 0);
        ZSGLActivity review = Robolectric.buildActivity(ZSGLActivity.class,
                shadowOf(detail).getNextStartedActivity()).setup().get();
        await(() -> ((TextView) review.findViewById(R.id.tv_name)).getText().toString().equals("ISO9001"));

        ((EditText) review.findViewById(R.id.et_one)).setText("");
        review.findViewById(R.id.tv_sure).performClick();
        assertEquals("请填写官网查询审核", ShadowToast.getTextOfLatestToast());
        // After these two clicks the message shows 官网查询 and 时效监测 as 审核通过, so only et_three still
        // needs text.
        review.findViewById(R.id.iv_one).performClick();
        review.findViewById(R.id.iv_two).performClick();
        ((EditText) review.findViewById(R.id.et_three)).setText("");
        review.findViewById(R.id.tv_sure).performClick();
        assertEquals("请填写内容监测审核", ShadowToast.getTextOfLatestToast());
        // Refused submits leave the stored result unchanged.
        assertEquals("-", cd.get("cd_args1").getAsString());
        ((EditText) review.findViewById(R.id.et_three)).setText("内容与官网不符");
        review.findViewById(R.id.tv_sure).performClick();
        await(review::isFinishing);

        assertEquals("审核成功", ShadowToast.getTextOfLatestToast());
        List<JsonObject> told = server().store().messages().where("mm_member_id", owner);
        assertEquals(1, told.size());
        // The message joins the certificate name and all three results, the third being the text
        // typed into et_three.
        assertEquals("您的证书“ISO9001”已审核：官网查询 审核通过；时效监测 审核通过；内容监测 内容与官网不符",
                told.get(0).get("mm_detail").getAsString());
        View row = child(open(check, "舟山船厂").findViewById(R.id.lv_one), 0);
        // The reopened detail shows a tick for each passed check and the content result as 内容与官,
        // shorter than the stored 内容与官网不符.
        assertEquals("✓ ✓ 内容与官", shown(row, R.id.tv_three, R.id.iv_three) + " "
                + shown(row, R.id.tv_four, R.id.iv_four) + " " + shown(row, R.id.tv_five, R.id.iv_five));
    }

    @Test
    public void aCertificateFileDownloadsAsItsTypeAndARemovedDownloadIsLeftAlone() throws Exception {
        JsonObject cd = cert(check(signIn().get("m_id").getAsString(), "舟山船厂", ""), "ISO9001", "-", "-", "-");
        JsonObject file = new JsonObject();
        file.addProperty("name", "证书.PDF");
        file.addProperty("file", "/Uploads/file/cert.pdf");
        // cd_file is an array on the row; the file added here is the one the screen must list.
        cd.getAsJsonArray("cd_file").add(file);
        ZSGLActivity review = Robolectric.buildActivity(ZSGLActivity.class,
                new Intent().putExtra("id", cd.get("cd_id").getAsString())).setup().get();
        ListView files = review.findViewById(R.id.lv_pdf);
        await(() -> files.getCount() == 1);
        // Only lower-case pdf is registered, while the file name ends in upper-case .PDF. The
        // expected type therefore shows the extension is matched in lower case.
        shadowOf(MimeTypeMap.getSingleton()).addExtensionMimeTypeMapping("pdf", "application/pdf");
        child(files, 0).findViewById(R.id.iv_download).performClick();
        // The queued download's id is read from the adapter's private mId field by reflection.
        // getInt needs an int field, and the value is widened to long.
        Field id = SeePDFAdapter.class.getDeclaredField("mId");
        id.setAccessible(true);
        long download = id.getInt(files.getAdapter());
        DownloadManager manager = (DownloadManager) review.getSystemService(Context.DOWNLOAD_SERVICE);
        assertEquals("application/pdf", shadowOf(shadowOf(manager).getRequest(download)).getMimeType());

        // The download is removed before its completion broadcast. The screen is still expected to
        // show 下载成功 rather than fail on the missing record.
        manager.remove(download);
        review.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE)
                .putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, download));
        // Running the main looper lets the broadcast receiver handle the intent before the toast
        // is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("下载成功", ShadowToast.getTextOfLatestToast());
    }
}
