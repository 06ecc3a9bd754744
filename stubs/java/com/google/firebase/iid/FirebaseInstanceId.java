/*
 * Stand-in for Firebase Instance ID: the library is served, but the push service it talks to (its
 * server and the device's Play services) can't be had here. The device's push token is a
 * random UUID made on first use and kept in this app's SharedPreferences. When it is made, the
 * app's token-refresh service (the Service answering com.google.firebase.INSTANCE_ID_EVENT) is
 * started so its onTokenRefresh runs.
 */
package com.google.firebase.iid;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.util.Log;

import java.util.UUID;

public class FirebaseInstanceId {

    private static final FirebaseInstanceId instance = new FirebaseInstanceId();

    public static FirebaseInstanceId getInstance() {
        return instance;
    }

    /** The running app, looked up on each call as Firebase's start-up provider would record it. */
    private static Context application() {
        Object app;
        try {
            app = Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (Exception e) {
            app = null;
        }
        if (app == null) {
            throw new IllegalStateException("FirebaseInstanceId: no application running");
        }
        return (Context) app;
    }

    public String getToken() {
        Context context = application();
        SharedPreferences prefs = context.getSharedPreferences("com.google.firebase.iid", Context.MODE_PRIVATE);
        String token;
        synchronized (FirebaseInstanceId.class) {
            token = prefs.getString("token", null);
            if (token != null) {
                return token;
            }
            token = UUID.randomUUID().toString();
            prefs.edit().putString("token", token).commit();
        }
        Log.d("FirebaseInstanceId", "new token " + token);
        Intent event = new Intent(FirebaseInstanceIdService.ACTION).setPackage(context.getPackageName());
        for (ResolveInfo info : context.getPackageManager().queryIntentServices(event, 0)) {
            context.startService(new Intent(event)
                    .setComponent(new ComponentName(info.serviceInfo.packageName, info.serviceInfo.name)));
        }
        return token;
    }
}
