// Stand-in for the com.ning.fastwork library (not served): form POST with OkHttp, JSON answer parsed with Gson.
package com.ning.fastwork.net.bass;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Posts the params as a form and hands the answer, parsed into the callback's type argument, back on the main thread:
 * onResponse when the JSON's "type" is 200, otherwise onError(msg, type); onError(message, -1) when the request fails.
 */
public class NetworkUtil {

    /** System property naming the server every request goes to, e.g. "http://127.0.0.1:8123". */
    public static final String SERVER_PROPERTY = "shipnet.server";

    private static NetworkUtil instance;

    private final OkHttpClient client = new OkHttpClient();
    private final Gson gson = new Gson();

    public interface RequestCallBack<T> {
        void onResponse(T bean);

        void onError(String msg, int code);
    }

    public static synchronized NetworkUtil getInstance() {
        if (instance == null) {
            instance = new NetworkUtil();
        }
        return instance;
    }

    /**
     * The URL to request: with the system property shipnet.server set, that server with the path and query of the
     * URL as written (whatever its scheme and host); otherwise the URL as written.
     */
    public static String route(String url) {
        String server = System.getProperty(SERVER_PROPERTY);
        if (server == null || server.isEmpty()) {
            return url;
        }
        HttpUrl parsed = HttpUrl.parse(url);
        if (parsed == null) {
            return url;
        }
        if (server.endsWith("/")) {
            server = server.substring(0, server.length() - 1);
        }
        String query = parsed.encodedQuery();
        return server + parsed.encodedPath() + (query == null ? "" : "?" + query);
    }

    public <T> void postRequest(Context context, String url, Map<String, String> params, final RequestCallBack<T> callBack) {
        final Type beanType = beanType(callBack);
        FormBody.Builder form = new FormBody.Builder();
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                form.add(entry.getKey(), entry.getValue());
            }
        }
        Request request;
        try {
            // With the shipnet.server system property set, route sends the form to that server
            // instead of the URL's own host, whereas the fastwork library posts to the URL as
            // given.
            request = new Request.Builder().url(route(url)).post(form.build()).build();
        } catch (IllegalArgumentException e) {
            postError(callBack, "请求地址错误", -1);
            return;
        }
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                postError(callBack, "网络连接失败，请稍后重试", -1);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String body;
                try {
                    if (!response.isSuccessful()) {
                        postError(callBack, "服务器错误（" + response.code() + "）", -1);
                        return;
                    }
                    body = response.body().string();
                } finally {
                    response.close();
                }
                deliver(body, beanType, callBack);
            }
        });
    }

    private <T> void deliver(String body, Type beanType, final RequestCallBack<T> callBack) {
        final T bean;
        try {
            JsonElement element = JsonParser.parseString(body);
            if (!element.isJsonObject()) {
                postError(callBack, "数据解析失败", -1);
                return;
            }
            JsonObject json = element.getAsJsonObject();
            int type = -1;
            if (json.has("type") && json.get("type").isJsonPrimitive()) {
                type = json.get("type").getAsInt();
            }
            if (type != 200) {
                String msg = "请求失败";
                if (json.has("msg") && json.get("msg").isJsonPrimitive()) {
                    msg = json.get("msg").getAsString();
                }
                postError(callBack, msg, type);
                return;
            }
            bean = gson.fromJson(json, beanType);
        } catch (RuntimeException e) {
            postError(callBack, "数据解析失败", -1);
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callBack.onResponse(bean);
            }
        });
    }

    private static void postError(final RequestCallBack<?> callBack, final String msg, final int code) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callBack.onError(msg, code);
            }
        });
    }

    /** T of the anonymous class that directly implements RequestCallBack&lt;T&gt;. */
    private static Type beanType(RequestCallBack<?> callBack) {
        for (Type type : callBack.getClass().getGenericInterfaces()) {
            if (type instanceof ParameterizedType
                    && ((ParameterizedType) type).getRawType() == RequestCallBack.class) {
                return ((ParameterizedType) type).getActualTypeArguments()[0];
            }
        }
        return BaseBean.class;
    }
}
