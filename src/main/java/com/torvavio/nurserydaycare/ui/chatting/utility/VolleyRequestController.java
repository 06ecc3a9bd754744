/*
 * The app's one Volley request queue, made by AppApplication when the app starts.
 */
package com.torvavio.nurserydaycare.ui.chatting.utility;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

public class VolleyRequestController {

    private final RequestQueue requestQueue;

    public VolleyRequestController(Context context) {
        requestQueue = Volley.newRequestQueue(context.getApplicationContext());
    }

    public <T> void addToRequestQueue(Request<T> request) {
        requestQueue.add(request);
    }
}
