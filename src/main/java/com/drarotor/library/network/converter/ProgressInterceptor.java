/*
 * Wraps every network response body so that download progress can be reported to a listener
 * registered for the request's URL.
 */
package com.drarotor.library.network.converter;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class ProgressInterceptor implements Interceptor {
    /**
     * Keyed by the full URL string, including any query. Listeners are held weakly, so a
     * registered listener does not keep its owner alive.
     */
    final static Map<String, WeakReference<ProgressListener>> progressListeners
            = new HashMap<>();

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        Request request = chain.request();
        Response response = chain.proceed(request);
        String url = request.url().toString();
        ResponseBody body = response.body();
        Response.Builder builder = response.newBuilder();
        builder.body(new ProgressResponseBody(url, body));
        return builder.build();
    }
}
