package com.jalrazo.intruck.connector;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

/**
 * The one Volley request queue of the app.
 */
public class HttpRequestQueue {
    private static HttpRequestQueue instance;

    private final RequestQueue requestQueue;

    private HttpRequestQueue(Context context) {
        requestQueue = Volley.newRequestQueue(context.getApplicationContext());
    }

    /**
     * Synchronized, because the location heartbeat sends from its own thread.
     */
    public static synchronized HttpRequestQueue getInstance(Context context) {
        if (instance == null) {
            instance = new HttpRequestQueue(context);
        }
        return instance;
    }

    public <T> void addToQueue(Request<T> request) {
        requestQueue.add(request);
    }
}
