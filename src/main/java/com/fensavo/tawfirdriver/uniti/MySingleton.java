/*
 * Keeps one Volley queue for the whole process: getInstance builds it on the first call and
 * returns the same object afterwards, and requests join it through addToRequestQueue.
 */
package com.fensavo.tawfirdriver.uniti;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.HurlStack;

import java.io.File;

/**
 * The app's one Volley request queue.
 */
public class MySingleton {
    private static MySingleton instance;
    private final RequestQueue requestQueue;

    private MySingleton(Context context) {
        // Only the application context's cache directory is used, and no context is stored, so the
        // queue does not hold the Activity passed in.
        File cache = new File(context.getApplicationContext().getCacheDir(), "volley");
        requestQueue = new RequestQueue(new DiskBasedCache(cache), new BasicNetwork(new HurlStack()));
        // A queue built by hand must be started before it dispatches anything.
        requestQueue.start();
    }

    /**
     * synchronized keeps two threads from each building a queue on the first call.
     */
    public static synchronized MySingleton getInstance(Context context) {
        if (instance == null) {
            instance = new MySingleton(context);
        }
        return instance;
    }

    public <T> void addToRequestQueue(Request<T> request) {
        requestQueue.add(request);
    }
}
