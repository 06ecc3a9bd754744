/*
 * Background IntentService that reads the Firebase device token into the static DeviceToken field,
 * logs it and subscribes the device to each topic in TOPICS. Every start intent repeats these
 * steps on the service's worker thread, and any failure is caught and logged.
 */
package com.torvavio.nurserydaycare.notifications;

import android.app.IntentService;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.util.Log;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.FirebaseMessaging;

public class RegistrationIntentService extends IntentService {

    private static final String TAG = "RegIntentService";
    /**
     * Public and static so other code can read the last fetched token; it stays null until
     * onHandleIntent has run.
     */
    public static String DeviceToken;
    /**
     * Topics subscribed on every run; the array holds only "global".
     */
    private static final String[] TOPICS = {"global"};

    public RegistrationIntentService() {
        super(TAG);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        PreferenceManager.getDefaultSharedPreferences(this);

        // Any exception from token lookup or topic subscription is logged; the registration is
        // tried again the next time this service starts.
        try {
            DeviceToken = FirebaseInstanceId.getInstance().getToken();
            // Concatenating with an empty string turns a null token into the text "null" in the
            // log.
            Log.v("jordan fcm token", DeviceToken + "");

            subscribeTopics();
        } catch (Exception e) {
            Log.e(TAG, "push registration failed", e);
        }
    }


    private void subscribeTopics() {
        for (String topic : TOPICS) {
            FirebaseMessaging.getInstance().subscribeToTopic(topic);
        }
    }

}
