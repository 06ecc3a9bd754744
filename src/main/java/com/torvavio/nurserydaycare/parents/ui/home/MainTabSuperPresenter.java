/*
 * Logs the user out by asking the server to delete this device's notification registration. On a
 * 200, 201 or 202 response it clears the stored preferences and opens StartActivity through
 * openActivityWithClearedHistory. Each call creates its own progress dialog, shows it before the
 * request and hides it when the response or failure arrives. A 401 repeats the request with the
 * newer stored token through the same callback. Other codes and transport failures are turned into
 * an error message the same way the home presenter does it.
 */
package com.torvavio.nurserydaycare.parents.ui.home;

import android.app.Activity;
import android.app.ProgressDialog;

import com.torvavio.nurserydaycare.network.NurseryService;
import com.torvavio.nurserydaycare.network.RestClient;
import com.torvavio.nurserydaycare.network.models.Status;
import com.torvavio.nurserydaycare.network.utils.ErrorUtils;
import com.torvavio.nurserydaycare.parents.R;
import com.torvavio.nurserydaycare.parents.ui.start.StartActivity;
import com.torvavio.nurserydaycare.utils.SharedPrefsUtils;
import com.torvavio.nurserydaycare.utils.Utils;

import java.io.IOException;
import java.net.UnknownHostException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MainTabSuperPresenter implements MainTabSuperContract.Presenter {


    /**
     * Read once at construction for the first request; the 401 retry sends the token stored then.
     */
    private String token;
    /**
     * Used only in the constructor, to build the REST client and read the token;
     * deleteUserNotification works with its own activity parameter.
     */
    private Activity activity;
    private NurseryService nurseryService;
    private RestClient restClient;
    private MainTabSuperContract.View mView;

    public MainTabSuperPresenter(Activity activity, MainTabSuperContract.View mViewParam) {
        this.activity = activity;
        this.restClient = new RestClient(this.activity);
        this.nurseryService = this.restClient.getNurseryService();
        this.token = SharedPrefsUtils.getFullToken(this.activity);
        this.mView = mViewParam;
    }

    @Override
    public void deleteUserNotification(final Activity activity) {

        assert nurseryService != null;


        // A fresh dialog on each call; the same instance is passed on every later indicator call
        // so that one dialog is the one dismissed.
        final ProgressDialog progressDialog = new ProgressDialog(activity);
        mView.setProgressIndicator(activity, true, null, progressDialog);
        // The id stored under server_id; it is null when none was saved, and it is passed to the
        // request unchanged.
        final String registrationId = SharedPrefsUtils.getStringFromSharedPreferences(activity, "server_id",null);

        // The first request uses the token field read at construction rather than the value stored
        // now.
        nurseryService.deleteNotification(token, registrationId).enqueue(new Callback<Status>() {
            @Override
            public void onResponse(Call<Status> call, Response<Status> response) {
                try {
                    String accountStatusErrorBody = "";
                    if (response != null && response.errorBody() != null) {
                        accountStatusErrorBody = response.errorBody().string();

                    }
                    // The dialog is hidden once the error body has been read, before branching, so
                    // a 401 retry runs without it.
                    mView.setProgressIndicator(activity,false, null, progressDialog);
                    if (response.code() == 200 || response.code() == 201 || response.code() == 202) {
                        if (response != null) {


                            // Preferences are cleared before navigation, so the new screen starts
                            // without the stored token or server_id.
                            SharedPrefsUtils.clearSharedPreferences(activity);
                            Utils.openActivityWithClearedHistory(activity, StartActivity.class);
                        }
                    } else if (response.code() == 401 && RestClient.hasNewToken(activity, call.request())) {
                        // Retries with the newer token stored since this request was sent; a token
                        // that stays rejected shows the error.
                        nurseryService.deleteNotification(SharedPrefsUtils.getFullToken(activity), registrationId).enqueue(this);

                    } else {
                        // An empty error body, or one without either marker, is replaced by a
                        // JSON-like string built from the HTTP status message.
                        if (accountStatusErrorBody.equals("") || accountStatusErrorBody != null && (!accountStatusErrorBody.contains("modelErrorMessages") && !accountStatusErrorBody.contains("errorMessage"))) {
                            accountStatusErrorBody = "{\"message\":" + response.message() + "}";
                        }
                        String errorMessage = ErrorUtils.getErrorMessageFromResponse(accountStatusErrorBody);
                        mView.showErrorMessage(errorMessage);
                    }
                } catch (IOException e) {
                    // Hides the dialog if reading the error body fails, since the line above may
                    // never have run, and shows why.
                    mView.setProgressIndicator(activity,false, null, progressDialog);
                    e.printStackTrace();
                    mView.showErrorMessage(e.getMessage());
                }
            }

            @Override
            public void onFailure(Call<Status> call, Throwable t) {
                // Hides the dialog before showing the failure message.
                mView.setProgressIndicator(activity,false, null, progressDialog);

                if (t instanceof UnknownHostException) {
                    mView.showErrorMessage(activity.getString(R.string.internet_connection_error));
                } else {
                    mView.showErrorMessage(t.getMessage());

                }
            }
        });
    }


}
