/*
 * Drives the phone verification screen: it runs the resend countdown on the view's button, asks
 * the server to resend the SMS code, and takes a confirmed pin through a chain of asynchronous
 * Retrofit calls. A confirmed pin leads to a token request, then the app settings, then a profile
 * check, which opens either the home or the welcome screen and registers the device for
 * notifications. Each step starts the next only from inside its own success callback, so the order
 * is fixed. Each step also stores what it received in shared preferences for the steps that
 * follow. The view must be an Activity, because it is cast to one for the client, the dialogs and
 * the preferences.
 */
package com.torvavio.nurserydaycare.parents.ui.verification;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.CountDownTimer;
import android.support.annotation.NonNull;
import android.util.Log;

import com.google.common.base.Preconditions;
import com.google.firebase.iid.FirebaseInstanceId;
import com.torvavio.nurserydaycare.network.NurseryService;
import com.torvavio.nurserydaycare.network.RestClient;
import com.torvavio.nurserydaycare.network.models.AccountStatus;
import com.torvavio.nurserydaycare.network.models.NotificationResult;
import com.torvavio.nurserydaycare.network.models.ParentResult;
import com.torvavio.nurserydaycare.network.models.Result;
import com.torvavio.nurserydaycare.network.models.Settings;
import com.torvavio.nurserydaycare.network.models.Token;
import com.torvavio.nurserydaycare.network.utils.ErrorUtils;
import com.torvavio.nurserydaycare.parents.R;
import com.torvavio.nurserydaycare.utils.Constants;
import com.torvavio.nurserydaycare.utils.SharedPrefsUtils;
import com.torvavio.nurserydaycare.utils.Utils;

import java.io.IOException;
import java.util.LinkedHashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Presenter side of the verification contract; on Android, Retrofit's enqueue callbacks run on the
 * main thread, so each reply can call the view directly.
 */
public class VerificationPresenter implements VerificationContract.UserActionsListener {

    /**
     * The screen, held as its contract type; the same object is also held as an Activity in the
     * activity field.
     */
    private final VerificationContract.View mPhoneVerificationView;
    private RestClient restClient;
    private NurseryService nurseryService;
    /**
     * Shared with the anonymous timer built in setUpAndStartCountDownTimer, which writes the
     * remaining milliseconds back into countDownValue on each tick.
     */
    CountDownTimer countDownTimer;
    long countDownValue;
    Activity activity;

    /**
     * Rejects a null view and then casts it to Activity, so a view that is not an Activity fails
     * here with a ClassCastException; the service comes from a RestClient built on that Activity.
     */
    public VerificationPresenter(@NonNull VerificationContract.View phoneVerificationView) {
        mPhoneVerificationView = Preconditions.checkNotNull(phoneVerificationView);
        restClient = new RestClient((Activity) mPhoneVerificationView);
        nurseryService = restClient.getNurseryService();
        activity = (Activity) mPhoneVerificationView;
    }

    /**
     * Stores the given timer and duration, cancels that timer, and builds a new one only when none
     * was given. A given timer is therefore restarted with its own duration, and countDownValue
     * sizes only a newly built timer. The button stays disabled until the timer finishes.
     */
    @Override
    public void setUpAndStartCountDownTimer(CountDownTimer countDownTimer, long countDownValue) {
        this.countDownValue = countDownValue;
        this.countDownTimer = countDownTimer;
        cancelCountDownTimer();
        if (this.countDownTimer == null) {

            // Ticks once a second, running for countDownValue milliseconds.
            this.countDownTimer = new CountDownTimer(this.countDownValue, 1000) {

                public void onTick(long millisUntilFinished) {
                    // Whole seconds left, truncated: 45300 ms gives 45, so the label joins the
                    // send_again_in text, 45 and the second text with spaces.
                    long currentTick = millisUntilFinished / 1000;
                    mPhoneVerificationView.setButtonText(((Activity) mPhoneVerificationView).getString(R.string.send_again_in) + " " + String.valueOf(currentTick) + " " + ((Activity) mPhoneVerificationView).getString(R.string.second));
                    // Stores the remaining milliseconds, so countDownValue follows the clock
                    // rather than keeping the starting value.
                    VerificationPresenter.this.countDownValue = millisUntilFinished;
                }

                // At zero the button is enabled again and its label switches to the resend text.
                public void onFinish() {
                    mPhoneVerificationView.enableButton(true);
                    mPhoneVerificationView.setButtonText(((Activity) mPhoneVerificationView).getString(R.string.resend_ver_code));
                }
            };
        }
        this.countDownTimer.start();
        mPhoneVerificationView.enableButton(false);
    }

    /**
     * Does nothing before any timer exists.
     */
    @Override
    public void cancelCountDownTimer() {
        if (countDownTimer != null)
            countDownTimer.cancel();
    }

    /**
     * Sends the phone number in a body built by Utils.makeABody and shows a progress dialog while
     * the call runs; with no service, nothing is sent and nothing is shown.
     */
    @Override
    public void resendSMS(String stringPhoneNumber) {
        LinkedHashMap<String, Object> body = Utils.makeABody(stringPhoneNumber);

        if (nurseryService != null) {
            final ProgressDialog progressDialog = new ProgressDialog(activity);
            mPhoneVerificationView.setProgressIndicator(true, null, progressDialog);

            nurseryService.resendSMSCode(body).enqueue(new Callback<Result>() {
                @Override
                public void onResponse(Call<Result> call, Response<Result> response) {

                    Result result = response.body();
                    mPhoneVerificationView.setProgressIndicator(false, null, progressDialog);
                    // Only a 200 with a parsed body counts as success, which needs no view update;
                    // any other code, even 201, shows the error with a null message.
                    if (response.code() != 200 || result == null) {
                        mPhoneVerificationView.showErrorMessage(null);
                    }
                }

                @Override
                public void onFailure(Call<Result> call, Throwable t) {
                    mPhoneVerificationView.setProgressIndicator(false, null, progressDialog);
                    // A transport failure shows the throwable's own message.
                    mPhoneVerificationView.showErrorMessage(t.getMessage());
                }
            });

        }
    }

    /**
     * First link of the login chain: confirms the pin for the number and, on success, passes both
     * to callGetToken.
     */
    @Override
    public void verifyPinNumber(final String stringPhoneNumber, final String pinCode) {
        if (nurseryService != null) {
            final ProgressDialog progressDialog = new ProgressDialog(activity);
            mPhoneVerificationView.setProgressIndicator(true, null, progressDialog);
            nurseryService.confirmPhone(pinCode, stringPhoneNumber).enqueue(new Callback<Result>() {
                @Override
                public void onResponse(Call<Result> call, Response<Result> response) {
                    try {
                        // The error body can be read only once, so it is read here, before the
                        // branches; reading it can throw an IOException, which the catch below
                        // handles by hiding the progress dialog.
                        final String errorResponse = (response == null || response.errorBody() == null) ? "" : response.errorBody().string();
                        mPhoneVerificationView.setProgressIndicator(false, null, progressDialog);
                        // Any of 200, 201 or 202 counts as success.
                        if ((response.code() == 200 || response.code() == 201 || response.code() == 202) && response != null)
                            callGetToken(stringPhoneNumber, pinCode);
                        else {
                            // A 401 reposts the identical confirmPhone call with this same
                            // callback only when a newer token is stored than the call sent; this
                            // call sends none, so its 401 shows the error.
                            if (response.code() == 401 && RestClient.hasNewToken(activity, call.request())) {
                                // Retry the same request on unauthorized
                                nurseryService.confirmPhone(pinCode, stringPhoneNumber).enqueue(this);
                            } else {
                                // Uses the server's body only when it carries modelErrorMessages
                                // or errorMessage. Otherwise, as with an empty body, it wraps the
                                // HTTP reason phrase as a message object, so a 500 with a
                                // plain-text body is shown through its reason phrase.
                                String error = errorResponse.equals("") || (errorResponse != null && (!errorResponse.contains("modelErrorMessages") && !errorResponse.contains("errorMessage")))
                                        ? ("{\"message\":" + response.message() + "}")
                                        : errorResponse;
                                String errorMessage = ErrorUtils.getErrorMessageFromResponse(error);
                                mPhoneVerificationView.showErrorMessage(errorMessage);
                            }
                        }

                    } catch (IOException e) {
                        mPhoneVerificationView.setProgressIndicator(false, null, progressDialog);
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(Call<Result> call, Throwable t) {
                    // Transport failures show a fixed text rather than the throwable's message.
                    mPhoneVerificationView.showErrorMessage("Unknown Error");
                    mPhoneVerificationView.setProgressIndicator(false, null, progressDialog);
                }
            });
        }
    }

    /**
     * Requests a token with the password grant, sending the pin with the literal suffix "ix"
     * appended as the password; pin 1234 is sent as 1234ix.
     */
    @Override
    public void callGetToken(String stringPhoneNumber, String password) {
        String newPassword = password + "ix";

        ProgressDialog dialog = new ProgressDialog(activity);
        nurseryService.getToken(stringPhoneNumber, newPassword, "password").enqueue(new Callback<Token>() {
            @Override
            public void onResponse(Call<Token> call, Response<Token> response) {
                try {
                    String errorResponse = (response != null && response.errorBody() != null) ? response.errorBody().string() : "";

                    // On success, the token, the derived password and the logged-in flag are
                    // stored before getAppId runs, since getAppId and the calls after it take
                    // their header from SharedPrefsUtils.getFullToken.
                    if ((response.code() == 200 || response.code() == 201 || response.code() == 202) && response != null) {

                        Token token = response.body();
                        // A success with no body ends the chain here without any message.
                        if (token != null) {
                            saveAccessToken(token);
                            // kept for the token refresh in RestClient, which sends it as the password again
                            SharedPrefsUtils.saveStringInSharedPreference(activity, Constants.SharedPreferencesKeys.VERIFICATION_CODE, newPassword);
                            SharedPrefsUtils.saveBooleanInSharedPreferences(activity, "is_logged_in", true);
                            getAppId();
                        }
                    } else {
                        // Uses the same error selection as verifyPinNumber; unlike there, a 401 is
                        // not retried.
                        String error = (errorResponse.equals("") || (errorResponse != null && (!errorResponse.contains("modelErrorMessages") && !errorResponse.contains("errorMessage")))) ? "{\"message\":" + response.message() + "}" : errorResponse;
                        String errorMessage = ErrorUtils.getErrorMessageFromResponse(error);
                        mPhoneVerificationView.showErrorMessage(errorMessage);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<Token> call, Throwable t) {
                // Transport failures show a fixed text.
                mPhoneVerificationView.showErrorMessage("Unknown Error");
            }
        });
    }

    /**
     * Loads the app settings with the stored token; a success with a body starts hasProfile and
     * saves the chat app id under app_id.
     */
    @Override
    public void getAppId() {
        assert nurseryService != null;
        String token = SharedPrefsUtils.getFullToken((Activity) mPhoneVerificationView);
        ProgressDialog dialog = new ProgressDialog(activity);
        nurseryService.getAppId(SharedPrefsUtils.getFullToken(activity)).enqueue(new Callback<Settings>() {
            @Override
            public void onResponse(Call<Settings> call, Response<Settings> response) {
                try {
                    String errorResponse = (response != null && response.errorBody() != null) ? response.errorBody().string() : "";
                    if ((response.code() == 200 || response.code() == 201 || response.code() == 202) && response != null) {
                        // A success with no body ends the chain here without a message.
                        if (response.body() != null) {
                        // hasProfile is queued before the app id is extracted and saved, so it
                        // does not wait for app_id.
                        hasProfile();
                        Settings settings = response.body();
                        String appId = settings.getAppSettings().getAppId().getChatAppId();
                        SharedPrefsUtils.saveStringInSharedPreference(activity, "app_id", appId);
                        }
                    } else {
                        if (response.code() == 401 && RestClient.hasNewToken(activity, call.request())) {
                            // A 401 resends getAppId with the stored token, read again from
                            // preferences, and reuses this callback when that token is newer than
                            // the one sent; a token that stays rejected shows the error.
                            nurseryService.getAppId(SharedPrefsUtils.getFullToken(activity)).enqueue(this);
                        } else {
                            // Same rule as the other calls: the server body is shown only if it
                            // names modelErrorMessages or errorMessage, and otherwise the reason
                            // phrase is.
                            String error = (errorResponse.equals("") || (errorResponse != null && (!errorResponse.contains("modelErrorMessages") && !errorResponse.contains("errorMessage")))) ? "{\"message\":" + response.message() + "}" : errorResponse;
                            String errorMessage = ErrorUtils.getErrorMessageFromResponse(error);
                            mPhoneVerificationView.showErrorMessage(errorMessage);
                        }

                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<Settings> call, Throwable throwable) {
                // Shows the throwable's message, unlike the fixed text that most of the other
                // calls use.
                mPhoneVerificationView.showErrorMessage(throwable.getMessage());
            }
        });
    }

    /**
     * Chooses where the user goes. A true result means a profile exists, so the profile is loaded
     * and is_has_profile is set; a false result or an empty body opens the welcome screen.
     */
    @Override
    public void hasProfile() {
        assert nurseryService != null;
        String token = SharedPrefsUtils.getFullToken((Activity) mPhoneVerificationView);
        ProgressDialog dialog = new ProgressDialog(activity);
        nurseryService.hasProfile(SharedPrefsUtils.getFullToken(activity)).enqueue(new Callback<Result>() {
            @Override
            public void onResponse(Call<Result> call, Response<Result> response) {
                try {
                    String errorResponse = (response != null && response.errorBody() != null) ? response.errorBody().string() : "";
                    if ((response.code() == 200 || response.code() == 201 || response.code() == 202) && response != null) {
                        // getParentProfile is queued before the flag is written, so the flag is
                        // set while that request is still running.
                        if (response.body() != null && response.body().isResult()) {
                            getParentProfile();
                            SharedPrefsUtils.saveBooleanInSharedPreferences(activity, "is_has_profile", true);
                        } else
                            mPhoneVerificationView.openWelcomeScreen();
                        // Runs on every successful reply, whichever screen is chosen, so new and
                        // returning users are both registered for notifications.
                        getNotifications();
                    } else {
                        if (response.code() == 401 && RestClient.hasNewToken(activity, call.request())) {
                            // A 401 resends hasProfile with the stored token and reuses this
                            // callback when that token is newer than the one sent; else the error shows.
                            nurseryService.hasProfile(SharedPrefsUtils.getFullToken(activity)).enqueue(this);
                        } else {
                            // Error text is chosen the same way as in getAppId.
                            String error = (errorResponse.equals("") || (errorResponse != null && (!errorResponse.contains("modelErrorMessages") && !errorResponse.contains("errorMessage")))) ? "{\"message\":" + response.message() + "}" : errorResponse;
                            String errorMessage = ErrorUtils.getErrorMessageFromResponse(error);
                            mPhoneVerificationView.showErrorMessage(errorMessage);
                        }
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<Result> call, Throwable t) {
                mPhoneVerificationView.showErrorMessage("Unknown Error");
            }
        });
    }

    /**
     * Fetches the parent profile with the stored token. On success with a body it opens the home
     * screen first and then stores the parent in preferences; with no service, nothing is fetched.
     */
    @Override
    public void getParentProfile() {
        if (nurseryService != null) {
            String token = SharedPrefsUtils.getFullToken((Activity) mPhoneVerificationView);
            ProgressDialog dialog = new ProgressDialog(activity);
            nurseryService.getParentProfile(SharedPrefsUtils.getFullToken(activity)).enqueue(new Callback<ParentResult>() {
                @Override
                public void onResponse(Call<ParentResult> call, Response<ParentResult> response) {
                    try {
                        String errorResponse = (response != null && response.errorBody() != null) ? response.errorBody().string() : "";
                        // A success with an empty body opens no screen and shows no message.
                        if ((response.code() == 200 || response.code() == 201 || response.code() == 202) && response != null) {
                            if (response.body() != null) {
                                ParentResult parentResult = response.body();
                                mPhoneVerificationView.openHomeScreen();
                                SharedPrefsUtils.saveParentToSharedPreferences(activity, parentResult.getParent());
                            }
                        } else {
                            // Uses the same error selection as the other calls; a 401 here is not
                            // retried.
                            String error = (errorResponse.equals("") || (errorResponse != null && (!errorResponse.contains("modelErrorMessages") && !errorResponse.contains("errorMessage")))) ? "{\"message\":" + response.message() + "}" : errorResponse;
                            String errorMessage = ErrorUtils.getErrorMessageFromResponse(error);
                            mPhoneVerificationView.showErrorMessage(errorMessage);
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(Call<ParentResult> call, Throwable t) {
                    // Transport failures show a fixed text.
                    mPhoneVerificationView.showErrorMessage("Unknown Error");
                }
            });

        }
    }

    /**
     * Registers this device for notifications, keeps the registration id under "server_id" and then
     * attaches this device's push handle to it.
     */
    @Override
    public void getNotifications() {
        // The returned id is passed on to updateRegistrationId only after it has been stored; an
        // empty body or a transport failure ends this step without telling the view.
        nurseryService.registerNotification(SharedPrefsUtils.getFullToken(activity)).enqueue(new Callback<NotificationResult>() {
            @Override
            public void onResponse(Call<NotificationResult> call, Response<NotificationResult> response) {
                if (response.body() != null) {
                    SharedPrefsUtils.saveStringInSharedPreference(activity, Constants.NOTIFICATION_REGISTEREDT_SERVER_ID, response.body().getResult());
                    updateRegistrationId(response.body().getResult());
                }
            }

            @Override
            public void onFailure(Call<NotificationResult> call, Throwable t) {
            }
        });
    }

    /**
     * Sends the device's push handle for the given registration id; neither the reply nor a
     * failure is acted on.
     */
    private void updateRegistrationId(String notificationId) {
        String token = SharedPrefsUtils.getFullToken((Activity) mPhoneVerificationView);
        LinkedHashMap<String, Object> body = getNotificationBody();
        nurseryService.updateNotification(SharedPrefsUtils.getFullToken(activity), notificationId, body).enqueue(new Callback<AccountStatus>() {
            @Override
            public void onResponse(Call<AccountStatus> call, Response<AccountStatus> response) {
            }

            @Override
            public void onFailure(Call<AccountStatus> call, Throwable t) {

            }
        });

    }

    /**
     * Builds the body with Platform set to Google and Handle set to the push token. The Firebase
     * token is fetched only when notification_token is not yet stored, and it is then cached there
     * so later calls reuse the same handle.
     */
    private LinkedHashMap<String, Object> getNotificationBody() {
        String token = SharedPrefsUtils.getStringFromSharedPreferences((Activity) mPhoneVerificationView, "notification_token", null);
        if (token == null) {
            token = FirebaseInstanceId.getInstance().getToken();
            Log.d("FIREBASE NOTIFICATIONS", "firbase token: " + token);
            SharedPrefsUtils.saveStringInSharedPreference((Activity) mPhoneVerificationView, "notification_token", token);
        }
        LinkedHashMap<String, Object> body = new LinkedHashMap<>();
        // Keys and values are sent exactly as written, so their case must match what the server
        // expects.
        body.put("Platform", "Google");
        body.put("Handle", token);
        return body;
    }

    /**
     * Stores the access token and its type under access_token and access_token_type for the
     * authorised calls that follow.
     */
    private void saveAccessToken(Token token) {
        Activity context = (Activity) mPhoneVerificationView;
        String accessToken = token.getAccessToken();
        String tokenType = token.getTokenType();
        SharedPrefsUtils.saveStringInSharedPreference(context, "access_token", accessToken);
        SharedPrefsUtils.saveStringInSharedPreference(context, "access_token_type", tokenType);
    }

}
