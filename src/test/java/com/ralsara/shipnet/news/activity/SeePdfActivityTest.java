/*
 * Robolectric test of the document viewer. It downloads a PDF from a relative url through the
 * store's files and shows it in a RemotePDFViewPager. A small PDF is put at a path and passed as
 * the "url" extra. The test waits for the pager to appear under remote_pdf_root, then compares the
 * cached file with the bytes served.
 */
package com.ralsara.shipnet.news.activity;

import static com.ralsara.shipnet.ServerHarness.await;
import static com.ralsara.shipnet.ServerHarness.server;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralsara.shipnet.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import es.voghdev.pdfviewpager.library.RemotePDFViewPager;

@RunWith(RobolectricTestRunner.class)
public class SeePdfActivityTest {

    @Test
    public void downloadsAndShowsThePdfAtItsUrl() throws Exception {
        // Only these bytes matter: they are compared exactly with the cached copy.
        byte[] pdf = "%PDF-1.4\n1 0 obj<</Type/Catalog>>endobj\ntrailer<</Root 1 0 R>>\n%%EOF\n"
                .getBytes(StandardCharsets.US_ASCII);
        server().store().putFile("/Uploads/file/test/manual.pdf", "manual.pdf", pdf, "application/pdf");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SeePdfActivity.class)
                .putExtra("url", "/Uploads/file/test/manual.pdf");
        SeePdfActivity activity = Robolectric.buildActivity(SeePdfActivity.class, intent).setup().get();
        assertEquals("文档查看", ((TextView) activity.findViewById(R.id.tv_include_title)).getText().toString());
        ViewGroup root = activity.findViewById(R.id.remote_pdf_root);

        // One child under the root is the pager, added once the file has been fetched.
        await(() -> root.getChildCount() == 1);
        assertEquals(RemotePDFViewPager.class, root.getChildAt(0).getClass());
        // The copy lies in the cache dir under the url's last segment, manual.pdf.
        assertArrayEquals(pdf, Files.readAllBytes(new File(activity.getCacheDir(), "manual.pdf").toPath()));
    }
}
