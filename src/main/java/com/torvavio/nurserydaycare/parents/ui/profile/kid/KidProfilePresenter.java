/*
 * Fetches moods, activities and daily reports from the REST service and passes them to the view.
 * The calls form a chain: a successful moods response triggers getActivities, and its success
 * makes the view rebuild the date picker, which calls getKidReports. Each callback treats 200 to
 * 202 as success. On a 401 it sends the request again if a newer token is stored; otherwise it
 * turns the error body or status text into a message for showErrorMessage. Every request reads the
 * token from shared preferences, so a resend picks up a token refreshed in the meantime.
 */
package com.torvavio.nurserydaycare.parents.ui.profile.kid;

import android.app.Activity;
import android.app.ProgressDialog;
import android.support.annotation.NonNull;

import com.google.common.base.Preconditions;
import com.torvavio.nurserydaycare.network.NurseryService;
import com.torvavio.nurserydaycare.network.RestClient;
import com.torvavio.nurserydaycare.network.models.ActivityResult;
import com.torvavio.nurserydaycare.network.models.MoodResult;
import com.torvavio.nurserydaycare.network.models.ReportsResult;
import com.torvavio.nurserydaycare.network.utils.ErrorUtils;
import com.torvavio.nurserydaycare.utils.SharedPrefsUtils;

import java.io.IOException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class KidProfilePresenter implements KidProfileContract.Presenter {

    private final KidProfileContract.View mView;
    private Activity activity;
    private String accessToken;
    private NurseryService nurseryService;

    /**
     * mView must not be null, because Preconditions throws here otherwise. The service client is
     * built once and shared by all three requests.
     */
    public KidProfilePresenter(Activity activity, @NonNull KidProfileContract.View mView) {
        this.mView = Preconditions.checkNotNull(mView);
        this.activity = activity;
        RestClient client = new RestClient(this.activity);
        nurseryService = client.getNurseryService();
        accessToken = SharedPrefsUtils.getFullToken(this.activity);
    }

    @Override
    public void getMoods() {
        assert nurseryService != null;
        ProgressDialog progressDialog = new ProgressDialog(activity);
        nurseryService.getMoods(SharedPrefsUtils.getFullToken(activity)).enqueue(new Callback<MoodResult>() {
            @Override
            public void onResponse(Call<MoodResult> call, Response<MoodResult> response) {
                try {
                    String errorMsg = "";
                    // errorBody().string() consumes the body, so it is read once here and reused
                    // in the error branch. If the read fails, control jumps to the IOException
                    // handler and no message reaches the user.
                    if (response != null && response.errorBody() != null) {
                        errorMsg = response.errorBody().string();
                    }

                    // Only 200, 201 and 202 count as success. A 401 leads to a resend only when
                    // RestClient.hasNewToken finds a token different from the one in this request,
                    // and the resend reuses this same callback.
                    if (response.code() == 200
                            || response.code() == 201
                            || response.code() == 202) {

                        if (response != null) {

                            mView.updateMoods(response.body().getMoods());
                            // Activities are requested only after moods have been stored, which
                            // keeps the chain in order.
                            getActivities();
                        }
                    } else if (response.code() == 401 && RestClient.hasNewToken(activity, call.request())) {
                        // Retry with the current token
                        nurseryService.getMoods(SharedPrefsUtils.getFullToken(activity)).enqueue(this);
                    } else {
                        // An empty body, or one with neither modelErrorMessages nor errorMessage,
                        // is replaced by a string whose message key holds the HTTP status text,
                        // and ErrorUtils parses that instead.
                        if (errorMsg.equals("") || errorMsg != null && !errorMsg.contains("modelErrorMessages") && !errorMsg.contains("errorMessage")) {
                            errorMsg = "{\"message\":" + response.message() + "}";

                        }
                        String error = ErrorUtils.getErrorMessageFromResponse(errorMsg);
                        mView.showErrorMessage(error);
                    }

                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<MoodResult> call, Throwable t) {
                // Transport failures such as no connection or a timeout pass the throwable's
                // message straight to the view.
                mView.showErrorMessage(t.getMessage());

            }
        });


    }

    @Override
    public void getActivities() {
        assert nurseryService != null;

        ProgressDialog progressDialog = new ProgressDialog(activity);
        // The indicator is switched on here and switched off only in the error and failure paths
        // below.
        mView.setProgressIndicator(true, null, progressDialog);
        nurseryService.getActivities(SharedPrefsUtils.getFullToken(activity)).enqueue(new Callback<ActivityResult>() {
            @Override
            public void onResponse(Call<ActivityResult> call, Response<ActivityResult> response) {
                try {
                    String errorMsg = "";
                    if (response != null && response.errorBody() != null) {
                        errorMsg = response.errorBody().string();
                    }

                    if (response.code() == 200
                            || response.code() == 201
                            || response.code() == 202) {

                        if (response != null) {

                            mView.updateActivities(response.body().getKidActivities());
                            // Rebuilding the date picker is what sends the reports request, so
                            // reports always follow activities.
                            mView.setUpDatePicker();
                        }
                    } else if (response.code() == 401 && RestClient.hasNewToken(activity, call.request())) {
                        // Retry with the current token
                        nurseryService.getActivities(SharedPrefsUtils.getFullToken(activity)).enqueue(this);
                    } else {

                        mView.setProgressIndicator(false, null, progressDialog);

                        if (errorMsg.equals("") || errorMsg != null && !errorMsg.contains("modelErrorMessages") && !errorMsg.contains("errorMessage")) {
                            errorMsg = "{\"message\":" + response.message() + "}";

                        }
                        String error = ErrorUtils.getErrorMessageFromResponse(errorMsg);
                        mView.showErrorMessage(error);
                    }

                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<ActivityResult> call, Throwable t) {

                mView.showErrorMessage(t.getMessage());
                mView.setProgressIndicator(false, null, progressDialog);

            }
        });
    }

    @Override
    public void getKidReports(final String kidId, final String date) {
        assert nurseryService != null;
        final ProgressDialog progressDialog = new ProgressDialog(activity);

        // kidId and date are final so the callback can send the same request again after a 401.
        nurseryService.getReports(SharedPrefsUtils.getFullToken(activity), kidId, date).enqueue(new Callback<ReportsResult>() {
            @Override
            public void onResponse(Call<ReportsResult> call, Response<ReportsResult> response) {
                try {
                    String errorMsg = "";
                    if (response != null && response.errorBody() != null) {
                        errorMsg = response.errorBody().string();
                    }

                        if (response.code() == 200
                                || response.code() == 201
                                || response.code() == 202){

                        if (response != null) {

                            // The view replaces its report list with these and updates the
                            // empty-state text and refresh spinner.
                            mView.showKidReports(response.body().getKidReports());
                        }
                    }
                    else if (response.code() == 401 && RestClient.hasNewToken(activity, call.request())) {
                        // Retry with the current token
                        nurseryService.getReports(SharedPrefsUtils.getFullToken(activity), kidId, date).enqueue(this);
                    } else {
                        if (errorMsg.equals("") || errorMsg != null && !errorMsg.contains("modelErrorMessages") && !errorMsg.contains("errorMessage")) {
                            errorMsg = "{\"message\":" + response.message() + "}";

                        }
                        String error = ErrorUtils.getErrorMessageFromResponse(errorMsg);
                        mView.showErrorMessage(error);
                    }

                }catch(IOException e){
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<ReportsResult> call, Throwable t) {

                mView.showErrorMessage(t.getMessage());

            }
        });
    }
}
