// Stand-in for the PdfViewPager library (not served): a ViewPager that first downloads the PDF it will show.
package es.voghdev.pdfviewpager.library;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import androidx.viewpager.widget.ViewPager;

import com.ning.fastwork.net.bass.NetworkUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import es.voghdev.pdfviewpager.library.remote.DownloadFile;
import es.voghdev.pdfviewpager.library.util.FileUtil;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Downloads the URL (through NetworkUtil.route) into the context's cache folder, named by
 * FileUtil.extractFileNameFromURL, on a background thread; reports to the listener on the main thread.
 * The caller then sets a PDFPagerAdapter on it.
 */
public class RemotePDFViewPager extends ViewPager {

    private static final OkHttpClient CLIENT = new OkHttpClient();

    private final DownloadFile.Listener listener;

    public RemotePDFViewPager(Context context, String pdfUrl, DownloadFile.Listener listener) {
        super(context);
        this.listener = listener;
        download(pdfUrl, new File(context.getCacheDir(), FileUtil.extractFileNameFromURL(pdfUrl)));
    }

    private void download(final String url, final File destination) {
        Request request;
        try {
            // Through NetworkUtil.route, a set shipnet.server property sends the download to that
            // server, whereas the PdfViewPager library fetches the URL as given.
            request = new Request.Builder().url(NetworkUtil.route(url)).get().build();
        } catch (IllegalArgumentException e) {
            postFailure(e);
            return;
        }
        CLIENT.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                postFailure(e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    if (!response.isSuccessful()) {
                        throw new IOException("HTTP " + response.code());
                    }
                    final int total = (int) response.body().contentLength();
                    byte[] buffer = new byte[8192];
                    int done = 0;
                    int read;
                    try (InputStream in = response.body().byteStream();
                         OutputStream out = new FileOutputStream(destination)) {
                        while ((read = in.read(buffer)) != -1) {
                            out.write(buffer, 0, read);
                            done += read;
                            final int progress = done;
                            toMain(new Runnable() {
                                @Override
                                public void run() {
                                    listener.onProgressUpdate(progress, total);
                                }
                            });
                        }
                    }
                    toMain(new Runnable() {
                        @Override
                        public void run() {
                            listener.onSuccess(url, destination.getAbsolutePath());
                        }
                    });
                } catch (IOException e) {
                    postFailure(e);
                } finally {
                    response.close();
                }
            }
        });
    }

    private void postFailure(final Exception e) {
        toMain(new Runnable() {
            @Override
            public void run() {
                listener.onFailure(e);
            }
        });
    }

    private static void toMain(Runnable action) {
        new Handler(Looper.getMainLooper()).post(action);
    }
}
