/*
 * Retrofit callback that resends a call after a transport failure, up to three more times, and on
 * a 401 answer fetches a new token before resending. On 401 it builds a token request from the
 * stored parent's phone number and verification code. It saves the returned access token and type
 * to shared preferences, marks the user logged in and enqueues a clone of the original call with
 * this same callback. Errors from the token request are shown as short toasts on the given
 * activity.
 */
package com.torvavio.nurserydaycare.network;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.torvavio.nurserydaycare.R;
import com.torvavio.nurserydaycare.network.models.Parent;
import com.torvavio.nurserydaycare.network.models.Token;
import com.torvavio.nurserydaycare.network.utils.ErrorUtils;
import com.torvavio.nurserydaycare.utils.SharedPrefsUtils;
import com.torvavio.nurserydaycare.utils.Utils;

import java.io.IOException;
import java.net.UnknownHostException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public abstract class CallbackWithRetry<T> implements Callback<T> {

    private static final String TAG = CallbackWithRetry.class.getSimpleName();

    private final Call<T> call;

    /**
     * onFailure resends while retryCount is below this, so failures one to three each resend and
     * the fourth stops: at most four attempts in all; 401 resends do not count toward it.
     */
    private static final int TOTAL_RETRIES = 3;
    private int retryCount = 0;

    private Activity activity;

    public CallbackWithRetry() {
        call = null;
    }

    /**
     * The activity serves preferences, toasts and strings, and the call is what gets cloned on
     * every resend, so both are needed by the 401 and failure paths.
     */
    public CallbackWithRetry(Activity activity ,Call<T> call) {
        this.call = call;
        this.activity=activity;
    }

    @Override
    public void onResponse(Call<T> call, Response<T> response) {
        //If token  expired, refresh it
        if(response.code()==401) {
            Parent parent= SharedPrefsUtils.getParentFromSharedPreferences(activity);
            // Falls back to "-1" when no code is stored, and the token request is still sent with
            // that value.
            String verificationCode= SharedPrefsUtils.getStringFromSharedPreferences(activity,"verification_code","-1");
            RestClient restClient=new RestClient(activity);
            NurseryService service=restClient.getNurseryService();
            // Username carries the parent's phone number and Password the stored verification
            // code, with the password grant type.
            Call<Token> tokenCall = service.getToken(parent.getPhoneNumber(), verificationCode,  "password");
            tokenCall.enqueue(new Callback<Token>() {
                @Override
                public void onResponse(Call<Token> call, Response<Token> response) {
                    try {
                        String errorMessage = "";
                        if (response != null && response.errorBody() != null) {
                            errorMessage = response.errorBody().string();
                        }
                        if (response.code() != 200 && response.code() != 201 && response.code() != 202 || response == null) {
                            // When the error body is empty or has neither "modelErrorMessages" nor
                            // "errorMessage", the HTTP status message is wrapped as a small
                            // message object before ErrorUtils turns it into the toast text.
                            if (errorMessage.equals("") || errorMessage != null && !errorMessage.contains("modelErrorMessages") && !errorMessage.contains("errorMessage")) {
                                errorMessage = "{\"message\":" + response.message() + "}";
                            }
                            errorMessage = ErrorUtils.getErrorMessageFromResponse(errorMessage);
                            Utils.showMessageShortToast(activity, errorMessage);


                        } else {
                            Token token = response.body();
                            // Only a non-null body counts as success; a 2xx answer with no body
                            // saves nothing and does not resend.
                            if (token != null) {
                                saveAccessToken(activity, token);
                                SharedPrefsUtils.saveBooleanInSharedPreferences(activity, "is_logged_in", true);
                                //Now retry the original request
                                retry();
                            }
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                        Utils.showMessageShortToast(activity, e.getMessage());
                    }

                }

                @Override
                public void onFailure(Call<Token> call, Throwable t) {
                    if (t instanceof UnknownHostException) {
                        // A host that cannot be resolved is shown as the app's connection-error
                        // string instead of the raw exception text.
                        Utils.showMessageShortToast(activity, activity.getString(R.string.internet_connection_error));

                    } else {
                        Utils.showMessageShortToast(activity, t.getMessage());
                    }

                }
            });

        }
    }

    @Override
    public void onFailure(Call<T> call, Throwable t) {
        Log.e(TAG, String.valueOf(t.getLocalizedMessage()));

        // The post-increment compares the old count: with count 2 the check passes, count becomes
        // 3 and the log reads "3 out of 3"; with count 3 nothing is resent.
        if (retryCount++ < TOTAL_RETRIES) {
            Log.v(TAG, "Retrying... (" + retryCount + " out of " + TOTAL_RETRIES + ")");
            retry();
        }
    }

    private void retry() {
        // A Retrofit Call can run only once, so a clone is enqueued; passing this keeps the retry
        // count and the 401 handling for the resent call.
        call.clone().enqueue(this);
    }


    private void saveAccessToken(Context activity, Token token) {
        String accessToken = token.getAccessToken();
        String tokenType = token.getTokenType();
        SharedPrefsUtils.saveStringInSharedPreference(activity, "access_token", accessToken);
        SharedPrefsUtils.saveStringInSharedPreference(activity, "access_token_type", tokenType);
    }
}
