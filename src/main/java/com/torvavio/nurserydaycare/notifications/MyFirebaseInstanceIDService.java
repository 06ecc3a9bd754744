/*
 * Receives Firebase instance-id token refreshes; onTokenRefresh fetches the current token, stores
 * a reference to this service in context and writes the token to the debug log.
 */
package com.torvavio.nurserydaycare.notifications;

import android.content.Context;
import android.util.Log;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;
import com.torvavio.nurserydaycare.network.NurseryService;

public class MyFirebaseInstanceIDService extends FirebaseInstanceIdService {

    private static final String TAG = "MyFirebaseIIDService";
    private NurseryService nurseryService;
    Context context;


    @Override
    public void onTokenRefresh() {
        // Get updated InstanceID token.
        String refreshedToken = FirebaseInstanceId.getInstance().getToken();
        context = this;
        Log.d(TAG, "Refreshed token: " + refreshedToken);
    }
}
