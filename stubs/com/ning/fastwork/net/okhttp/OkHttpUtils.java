// Stand-in for the com.ning.fastwork library (not served): GET requests with OkHttp, answered on the main thread.
package com.ning.fastwork.net.okhttp;

import android.os.Handler;
import android.os.Looper;

import com.ning.fastwork.net.bass.NetworkUtil;
import com.ning.fastwork.net.okhttp.callback.StringCallback;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * OkHttpUtils.get().url(url).build().execute(callback): the URL goes through NetworkUtil.route.
 */
public class OkHttpUtils {

    private static final OkHttpClient CLIENT = new OkHttpClient();

    public static GetBuilder get() {
        return new GetBuilder();
    }

    public static class GetBuilder {
        private String url;

        public GetBuilder url(String url) {
            this.url = url;
            return this;
        }

        public RequestCall build() {
            return new RequestCall(url);
        }
    }

    public static class RequestCall {
        private final String url;

        RequestCall(String url) {
            this.url = url;
        }

        public void execute(final StringCallback callback) {
            Request request;
            try {
                // NetworkUtil.route applies here too, so with shipnet.server set the GET goes to
                // that server, whereas the library requests the URL as given.
                request = new Request.Builder().url(NetworkUtil.route(url)).get().build();
            } catch (IllegalArgumentException e) {
                postError(callback, null, e);
                return;
            }
            CLIENT.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    postError(callback, call, e);
                }

                @Override
                public void onResponse(final Call call, Response response) throws IOException {
                    final String body;
                    try {
                        if (!response.isSuccessful()) {
                            postError(callback, call, new IOException("HTTP " + response.code()));
                            return;
                        }
                        body = response.body().string();
                    } finally {
                        response.close();
                    }
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onResponse(body, 0);
                        }
                    });
                }
            });
        }

        private static void postError(final StringCallback callback, final Call call, final Exception e) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    callback.onError(call, e, 0);
                }
            });
        }
    }
}
