/*
 * Sends HTTP requests through one shared OkHttp client and delivers each outcome as a string to a
 * callback on the main thread. The url overload reports a malformed url through failed at once, on
 * the caller's thread; otherwise both overloads enqueue the request. The body is read on OkHttp's
 * worker thread, and only the finished string is posted to the main looper. A status outside the
 * success range is reported through failed with its code and body.
 */
package com.ss.aris.open.util;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Plain HTTP calls whose answer comes back on the main thread.
 */
public class HttpUtil {

    public interface OnSimpleStringResponse {
        void failed(String error);

        void onResponse(String response);
    }

    private static final OkHttpClient client = new OkHttpClient();
    private static final Handler main = new Handler(Looper.getMainLooper());

    /** GET of the url */
    public static void post(String url, OnSimpleStringResponse callback) {
        Request request;
        try {
            // Request.Builder.url throws IllegalArgumentException for a malformed url, and turning
            // it into a failed call keeps every error on the callback path.
            request = new Request.Builder().url(url).build();
        } catch (IllegalArgumentException e) {
            callback.failed(e.getMessage());
            return;
        }
        post(request, callback);
    }

    public static void post(Request request, final OnSimpleStringResponse callback) {
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                main.post(() -> callback.failed(e.getMessage()));
            }

            @Override
            public void onResponse(Call call, Response response) {
                String body;
                // Try-with-resources closes the body, which releases the connection, and a missing
                // body counts as empty text.
                try (ResponseBody b = response.body()) {
                    body = b == null ? "" : b.string();
                } catch (IOException e) {
                    final String error = e.getMessage();
                    main.post(() -> callback.failed(error));
                    return;
                }
                final String result = body;
                if (response.isSuccessful()) {
                    main.post(() -> callback.onResponse(result));
                } else {
                    // The body is read even on failure, so it joins the status code in the error:
                    // code 404 with body "missing" gives "404 missing".
                    final String error = response.code() + " " + result;
                    main.post(() -> callback.failed(error));
                }
            }
        });
    }
}
