/*
 * Application subclass that sets up process-wide services once at startup and exposes them through
 * static getters. attachBaseContext enables MultiDex, then onCreate starts Crashlytics reporting,
 * stores this instance and the application context, builds the Volley and image loader controllers
 * from that context, starts AppService and initializes AndroidNetworking. The static fields stay
 * null until onCreate has run, so nothing should read them before then.
 */
package com.torvavio.nurserydaycare.ui.chatting.utility;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.support.multidex.MultiDex;
import android.util.Log;

import com.androidnetworking.AndroidNetworking;
import com.crashlytics.android.Crashlytics;

import io.fabric.sdk.android.Fabric;

public class AppApplication extends Application {

    private static Context context;
    private static AppApplication instance;
    private static VolleyRequestController volleyInstance;
    private static ImageLoaderController imageLoaderInstance;


    public static Context getContext() {
        return context;
    }

    public static VolleyRequestController getVolleyInstance() {
        return volleyInstance;
    }

    public static ImageLoaderController getImageLoaderInstance() {
        return imageLoaderInstance;
    }

    public static AppApplication getInstance() {
        return instance;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // MultiDex is installed here, before onCreate, so classes held in secondary dex files can
        // load during startup.
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Fabric.with(this, new Crashlytics());
        instance = this;
        // The context is stored before the controllers below because each of them is built from
        // it.
        AppApplication.context = getApplicationContext();
        // Initialize Volley Controller
        volleyInstance = new VolleyRequestController(context);
        // Initialize Universal Image Loader Controller
        imageLoaderInstance = new ImageLoaderController(context);
        // Start chatting service
        startService(new Intent(context, AppService.class));
        // Initialize AndroidNetworking
        AndroidNetworking.initialize(context);
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        Log.e("xxxxxx", "App runs On low phone memory");
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        Log.e("xxxxxx", "App is Terminated by android");
    }
}
