/*
 * Tells whether the device has a network connection right now.
 */
package com.torvavio.nurserydaycare.ui.chatting.utility;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class ConnectionDetector {

    private final Context context;

    public ConnectionDetector(Context context) {
        // Keeps the application context, so a detector never holds on to the activity it was
        // created from.
        this.context = context.getApplicationContext();
    }

    public boolean isConnect() {
        ConnectivityManager manager =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Both a missing system service and no active network give false.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
