/*
 * Drives the login screen: it supplies the country list and, for a submitted phone number, runs
 * two chained Retrofit requests. next first asks the service to check the user, and only a 200
 * with a body triggers sendSMS. sendSMS requests an SMS code and, on a 200 to 202 reply with a
 * body, opens the verification screen with the same number. Each request owns a fresh
 * ProgressDialog that is shown before enqueueing and hidden by its callbacks, and failures surface
 * as error messages on the view.
 */
package com.torvavio.nurserydaycare.parents.ui.login;

import android.app.Activity;
import android.app.ProgressDialog;
import android.support.annotation.NonNull;

import com.google.common.base.Preconditions;
import com.torvavio.nurserydaycare.network.NurseryService;
import com.torvavio.nurserydaycare.network.RestClient;
import com.torvavio.nurserydaycare.network.models.Result;
import com.torvavio.nurserydaycare.network.utils.ErrorUtils;
import com.torvavio.nurserydaycare.parents.R;
import com.torvavio.nurserydaycare.utils.Utils;

import java.io.IOException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * <h1>Login Presenter</h1>
 * Presenter to control communication between the Login view and Services.
 *
 */
public class LoginPresenter implements LoginContract.UserActionsListener {
    private final LoginContract.View mLoginView;
    private RestClient restClient;
    private NurseryService nurseryService;
    Activity activity;

    /**
     * The view must be an Activity, which serves as the context for the REST client, the progress
     * dialogs and string lookups.
     */
    public LoginPresenter(@NonNull LoginContract.View mLoginView) {
        this.mLoginView = Preconditions.checkNotNull(mLoginView);
        this.activity = ((Activity)mLoginView);
        restClient = new RestClient((Activity) mLoginView);
        nurseryService = restClient.getNurseryService();
    }

    @Override
    public void loadCountries() {
        // Builds a one-entry country list keyed by the names LoginActivity reads: the dialing code
        // without the plus sign, the display name and the flag drawable id.
        HashMap<String, Object> map = new HashMap<>();
        ArrayList<HashMap<String, Object>> mapArrayList = new ArrayList<>();
        map.put("country_code", "966");
        map.put("country_name", "المملكة العربية السعودية");
        map.put("country_image", R.drawable.flag_of_saudi_arabia);
        mapArrayList.add(map);

        mLoginView.showCountries(mapArrayList);
    }


    @Override
    public void next(final String stringPhoneNumber) {
        if (nurseryService != null) {
            // the JSON body we will be sending
            LinkedHashMap<String, Object> body = Utils.makeABody(stringPhoneNumber);
            // A dialog per request, passed to the view, lets each callback hide exactly the dialog
            // it showed.
            final ProgressDialog progressDialog = new ProgressDialog(activity);
            mLoginView.setProgressIndicator(true, null,progressDialog);
            Call<Result> call = nurseryService.checkUser(body);
            call.enqueue(new Callback<Result>() {
                @Override
                public void onResponse(Call<Result> call, Response<Result> response) {
                    try {
                        // Stays empty unless the response has an error body; reading that body can
                        // throw IOException.
                        String accountStatusErrorBody = "";
                        if (response != null && response.errorBody() != null) {
                            accountStatusErrorBody = response.errorBody().string();
                        }
                        Result result = response.body();
                        mLoginView.setProgressIndicator(false, null,progressDialog);

                        // Only status 200 counts here, unlike sendSMS, which also accepts 201 and
                        // 202; a 200 without a body is treated as an error.
                        if (response.code() == 200 && result != null) {
                            sendSMS(stringPhoneNumber);
                        } else {
                            // Error bodies that are empty or lack both "modelErrorMessages" and
                            // "errorMessage" are replaced by {"message":reason}, built from the
                            // HTTP reason phrase, so ErrorUtils has a message to parse.
                            if (accountStatusErrorBody.equals("") ||
                                    (accountStatusErrorBody != null && !accountStatusErrorBody.contains("modelErrorMessages") && !accountStatusErrorBody.contains("errorMessage"))) {
                                accountStatusErrorBody = "{\"message\":" + response.message() + "}";
                            }
                            // parse the response body …
                            String errorMessage = ErrorUtils.getErrorMessageFromResponse(accountStatusErrorBody);
                            mLoginView.showErrorMessage(errorMessage);
                        }
                    } catch (IOException e) {
                        // On a read failure the progress is hidden and no message is shown.
                        mLoginView.setProgressIndicator(false, null,progressDialog);
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(Call<Result> call, Throwable t) {
                    // Failures hide the progress and show the failure's message.
                    mLoginView.setProgressIndicator(false, null,progressDialog);
                    mLoginView.showErrorMessage(t.getMessage());
                }
            });
        }
    }

    /**
     * Second step, reached only from a successful user check; the body is built before the service
     * check and kept final so the 401 retry can resend it.
     */
    private void sendSMS(final String stringPhoneNumber) {

        // the JSON body we will be sending
        final LinkedHashMap<String, Object> body = Utils.makeABody(stringPhoneNumber);

        // start the API call
        if (nurseryService != null) {
            final ProgressDialog progressDialog = new ProgressDialog(activity);
            // This dialog replaces the one from next, which was already hidden before sendSMS was
            // called.
            mLoginView.setProgressIndicator(true,null,progressDialog);
            final Call<Result> loginCall = nurseryService.resendSMSCode(body);
            loginCall.enqueue(new Callback<Result>() {
                @Override
                public void onResponse(Call<Result> call, Response<Result> response) {
                    try {
                        String accountStatusErrorBody = "";
                        if (response != null && response.errorBody() != null) {
                            accountStatusErrorBody = response.errorBody().string();
                        }
                        Result result = response.body();
                        // Progress is hidden before the outcome is examined, so a 401 retry runs
                        // without a visible dialog.
                        mLoginView.setProgressIndicator(false, null,progressDialog);

                        if ((response.code() == 200 || response.code() == 201 || response.code() == 202) && result != null) {
                            // The number passed on is the one originally given to next, unchanged
                            // by either request.
                            mLoginView.openVerificationView(stringPhoneNumber);
                        } else {
                            if (response.code() == 401 && RestClient.hasNewToken(activity, call.request())) {
                                // On 401 the same request is resent with this callback reused only
                                // when a newer token is stored than the call sent; it sends none.
                                nurseryService.resendSMSCode(body).enqueue(this);
                            } else {
                                if (accountStatusErrorBody.equals("") ||
                                        (accountStatusErrorBody != null &&
                                                !accountStatusErrorBody.contains("modelErrorMessages") &&
                                                !accountStatusErrorBody.contains("errorMessage"))) {
                                    accountStatusErrorBody = "{\"message\":" + response.message() + "}";
                                }
                                // parse the response body …
                                String errorMessage = ErrorUtils.getErrorMessageFromResponse(accountStatusErrorBody);
                                mLoginView.showErrorMessage(errorMessage);
                            }
                        }
                    } catch (IOException e) {
                        // As in next, a failed body read hides the dialog without showing a
                        // message.
                        mLoginView.setProgressIndicator(false, null,progressDialog);
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(Call<Result> call, Throwable throwable) {
                    mLoginView.setProgressIndicator(false, null,progressDialog);

                    // An unresolved host is reported with the localized connection-error string
                    // instead of the exception text.
                    if (throwable instanceof UnknownHostException) {
                        mLoginView.showErrorMessage(activity.getString(R.string.internet_connection_error));
                    } else {
                        mLoginView.showErrorMessage(throwable.getMessage());
                    }
                }
            });
        }
    }
}
