/*
 * Sends a string request through the shared VolleySingleton queue and blocks the calling thread on
 * a RequestFuture. It returns the body, wrapped in a VolleyResponse, once it arrives or fails
 * after 30 seconds.
 */
package com.example.fab.myapplication;

import android.content.Context;

import com.android.volley.toolbox.RequestFuture;
import com.android.volley.toolbox.StringRequest;

import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * Blocking Volley calls for background threads (S_net_handler).
 */
public class VolleyHelper {
    Context context;

    public VolleyHelper(Context con) {
        context = con;
    }

    public VolleyResponse<String> loadFutureStringObject(String url, String tag, int method, final Map<String, String> params) throws Exception {
        RequestFuture<String> future = RequestFuture.newFuture();
        // The future serves as both the listener and the error listener; getParams supplies params
        // as the form body for POST and PUT.
        StringRequest request = new StringRequest(method, url, future, future) {
            @Override
            protected Map<String, String> getParams() {
                return params;
            }
        };
        request.setTag(tag);
        VolleySingleton.getInstance(context).addToRequestQueue(request);
        // Volley delivers responses on the main thread, so waiting here on the main thread blocks
        // delivery until the timeout. Errors surface as ExecutionException and timeouts as
        // TimeoutException.
        return new VolleyResponse<>(future.get(30, TimeUnit.SECONDS));
    }

    public static class VolleyResponse<T> {
        private final T response;

        public VolleyResponse(T response) {
            this.response = response;
        }

        public T getResponse() {
            return response;
        }
    }
}
