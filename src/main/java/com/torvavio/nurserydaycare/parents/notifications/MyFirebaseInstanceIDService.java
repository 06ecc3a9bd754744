/*
 * Handles Firebase token refreshes for the parents app: onTokenRefresh saves the new token in
 * shared preferences under "notification_token" and passes it, with the nurseryService field, to
 * Utils.sendRegistrationToServer. The private path chains two server calls:
 * sendRegistrationToServer builds a RestClient, asks the server to register a notification, and on
 * a response with a body calls updateRegistrationId with the returned id. That second call sends a
 * body built from the stored token, so the preference is the shared state linking the steps and
 * must be written before getNotificationBody reads it.
 */
package com.torvavio.nurserydaycare.parents.notifications;

import android.util.Log;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;
import com.torvavio.nurserydaycare.network.NurseryService;
import com.torvavio.nurserydaycare.network.RestClient;
import com.torvavio.nurserydaycare.network.models.AccountStatus;
import com.torvavio.nurserydaycare.network.models.NotificationResult;
import com.torvavio.nurserydaycare.utils.SharedPrefsUtils;
import com.torvavio.nurserydaycare.utils.Utils;

import java.util.LinkedHashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MyFirebaseInstanceIDService extends FirebaseInstanceIdService {

    private static final String TAG = "MyFirebaseIIDService";
    private NurseryService nurseryService;

    @Override
    public void onTokenRefresh() {

        Log.d(TAG, "Refreshed token: ");
        String refreshedToken = FirebaseInstanceId.getInstance().getToken();
        Log.d(TAG, "Refreshed token: " + refreshedToken);

        // Saved before any server call so that getNotificationBody can read the same token later.
        SharedPrefsUtils.saveStringInSharedPreference(this, "notification_token", refreshedToken);
        Utils.sendRegistrationToServer(this, nurseryService, refreshedToken);
    }


    private void sendRegistrationToServer(final String token) {
        SharedPrefsUtils.saveStringInSharedPreference(this, "notification_token", token);
        RestClient restClient = new RestClient(MyFirebaseInstanceIDService.this);
        nurseryService = restClient.getNurseryService();

        // registerNotification is sent with a null argument; enqueue runs it asynchronously, so
        // updateRegistrationId happens only later, from the callback.
        nurseryService.registerNotification(null).enqueue(new Callback<NotificationResult>() {
            @Override
            public void onResponse(Call<NotificationResult> call, Response<NotificationResult> response) {
                // Retrofit leaves the body null for error statuses, so those responses skip the
                // update step; onFailure drops network failures.
                if (response.body() != null) {
                    Log.d(TAG, "Refreshed token: " + response.body().getResult());
                    updateRegistrationId(response.body().getResult());
                }
            }

            @Override
            public void onFailure(Call<NotificationResult> call, Throwable t) {
            }
        });
    }

    /**
     * Sends the stored token under the id returned by registerNotification, reusing the
     * nurseryService that sendRegistrationToServer has just set.
     */
    private void updateRegistrationId(String result) {
        LinkedHashMap<String, Object> body = getNotificationBody();

        nurseryService.updateNotification(null, result, body).enqueue(new Callback<AccountStatus>() {
            @Override
            public void onResponse(Call<AccountStatus> call, Response<AccountStatus> response) {
                Log.v("", "");
            }

            @Override
            public void onFailure(Call<AccountStatus> call, Throwable t) {
                Log.v("", "");

            }
        });
    }

    /**
     * Uses the same "Platform"/"Handle" keys as NotificationHandle; LinkedHashMap keeps Platform
     * before Handle when serialized, and Handle is null if no token was saved.
     */
    private LinkedHashMap<String, Object> getNotificationBody() {
        String firebaseToken = SharedPrefsUtils.getStringFromSharedPreferences(this, "notification_token", null);
        LinkedHashMap<String, Object> body = new LinkedHashMap<>();
        body.put("Platform", "Google");
        body.put("Handle", firebaseToken);
        return body;
    }
}
