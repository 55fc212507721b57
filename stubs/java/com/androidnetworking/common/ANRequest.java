// Stand-in for Fast Android Networking's ANRequest (see AndroidNetworking): the request is sent
// by OkHttp on a background thread; the listener hears on the main thread.
package com.androidnetworking.common;

import android.os.Handler;
import android.os.Looper;

import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.StringRequestListener;

import java.io.IOException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class ANRequest {
    private static final OkHttpClient client = new OkHttpClient();
    private static final ExecutorService executor = Executors.newCachedThreadPool();
    private final Request request;

    private ANRequest(Request request) {
        this.request = request;
    }

    public void getAsString(StringRequestListener listener) {
        Handler main = new Handler(Looper.getMainLooper());
        executor.execute(() -> {
            try (Response response = client.newCall(request).execute()) {
                String body = response.body() != null ? response.body().string() : "";
                if (response.isSuccessful()) {
                    main.post(() -> listener.onResponse(body));
                } else {
                    main.post(() -> listener.onError(new ANError("HTTP " + response.code() + ": " + body)));
                }
            } catch (IOException e) {
                main.post(() -> listener.onError(new ANError(e.toString())));
            }
        });
    }

    public static class MultiPartBuilder {
        private final String url;
        private final MultipartBody.Builder body = new MultipartBody.Builder().setType(MultipartBody.FORM);

        public MultiPartBuilder(String url) {
            this.url = url;
        }

        public MultiPartBuilder addMultipartParameter(String key, String value) {
            body.addFormDataPart(key, value);
            return this;
        }

        /**
         * Priority is ignored in this stub, unlike Fast Android Networking, which orders queued
         * requests by it.
         */
        public MultiPartBuilder setPriority(Priority priority) {
            return this;
        }

        public ANRequest build() {
            return new ANRequest(new Request.Builder().url(url).post(body.build()).build());
        }
    }
}
