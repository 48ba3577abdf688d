// Stand-in for the com.ning.fastwork library (not served): the callback of OkHttpUtils' requests, called on the main thread.
package com.ning.fastwork.net.okhttp.callback;

import okhttp3.Call;

/**
 * Receives the answer's body as a string, or the failure; id is the request's id (0).
 */
public abstract class StringCallback {

    public abstract void onError(Call call, Exception e, int id);

    public abstract void onResponse(String response, int id);
}
