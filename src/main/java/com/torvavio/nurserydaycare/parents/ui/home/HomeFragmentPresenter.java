/*
 * Loads header ads and products for the home view through enqueued Retrofit calls, each sent with
 * the token stored at call time. A response with code 200, 201 or 202 passes the body's list to
 * the view. A 401 repeats the call through the same callback when a newer token is stored. Any
 * other code becomes an error message built from the error body or the HTTP status message. A
 * transport failure shows the internet-connection string for UnknownHostException and the
 * throwable's own message otherwise. The constructor casts the view to BaseFragment to get its
 * activity, so the view must be a BaseFragment.
 */
package com.torvavio.nurserydaycare.parents.ui.home;

import android.app.Activity;

import com.google.common.base.Preconditions;
import com.torvavio.nurserydaycare.network.NurseryService;
import com.torvavio.nurserydaycare.network.RestClient;
import com.torvavio.nurserydaycare.network.models.AdsResult;
import com.torvavio.nurserydaycare.network.models.ProductsResult;
import com.torvavio.nurserydaycare.network.utils.ErrorUtils;
import com.torvavio.nurserydaycare.parents.R;
import com.torvavio.nurserydaycare.parents.ui.base.BaseFragment;
import com.torvavio.nurserydaycare.utils.Constants;
import com.torvavio.nurserydaycare.utils.SharedPrefsUtils;

import java.io.IOException;
import java.net.UnknownHostException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class HomeFragmentPresenter implements HomeFragmentContract.Presenter {

    HomeFragmentContract.View mView;
    private NurseryService nurseryService;
    private Activity activity;
    String accessToken;

    public HomeFragmentPresenter(HomeFragmentContract.View view) {
        mView = Preconditions.checkNotNull(view);
        // Throws ClassCastException when the view is not a BaseFragment; the captured activity
        // then serves for preferences, strings and the REST client.
        activity = ((BaseFragment) view).getActivity();
        RestClient restClient = new RestClient(activity);
        nurseryService = restClient.getNurseryService();
        accessToken = SharedPrefsUtils.getFullToken(activity);
    }


    @Override
    public void getAds() {
        assert nurseryService != null;
        // The token is read again from preferences here rather than taken from accessToken, so the
        // request carries whatever token is stored at this moment.
        nurseryService.getAds(SharedPrefsUtils.getFullToken(activity)).enqueue(new Callback<AdsResult>() {
            @Override
            public void onResponse(Call<AdsResult> call, Response<AdsResult> response) {
                try {
                    // An empty string means there is no error body. The body is read once, before
                    // the status check, because a response body can be consumed only once.
                    String accountStatusErrorBody = "";
                    if (response != null && response.errorBody() != null) {
                        accountStatusErrorBody = response.errorBody().string();

                    }
                    // Only 200, 201 and 202 count as success; any other 2xx code falls through to
                    // the error branch.
                    if (response.code() == 200 || response.code() == 201 || response.code() == 202) {
                        if (response != null) {
                            mView.showAds(response.body().getHeaderAds());
                        }
                    } else if (response.code() == 401 && RestClient.hasNewToken(activity, call.request())) {
                        // On 401 the same request is sent again with whatever token is stored now,
                        // when that differs from the one sent; a token that stays rejected
                        // shows the error.
                        nurseryService.getAds(SharedPrefsUtils.getFullToken(activity)).enqueue(this);

                    } else {
                        // && binds tighter than ||, so the body is replaced when it is empty or
                        // contains neither marker. For example, an HTML body with status message
                        // Not Found becomes {"message":Not Found}, while a body containing
                        // errorMessage is kept as it is.
                        if (accountStatusErrorBody.equals("") || accountStatusErrorBody != null && (!accountStatusErrorBody.contains("modelErrorMessages") && !accountStatusErrorBody.contains("errorMessage"))) {
                            accountStatusErrorBody = "{\"message\":" + response.message() + "}";
                        }
                        // ErrorUtils turns the kept or rebuilt body into the text that is shown.
                        String errorMessage = ErrorUtils.getErrorMessageFromResponse(accountStatusErrorBody);
                        mView.showErrorMessage(errorMessage);
                    }
                } catch (IOException e) {
                    // An IOException here can only come from reading the error body, and this
                    // request has no progress indicator to hide.
                    e.printStackTrace();
                    mView.showErrorMessage(e.getMessage());
                }
            }

            @Override
            public void onFailure(Call<AdsResult> call, Throwable t) {
                // UnknownHostException is reported with the localized connection message instead
                // of the raw exception text.
                if (t instanceof UnknownHostException) {
                    mView.showErrorMessage(activity.getString(R.string.internet_connection_error));
                } else {
                    mView.showErrorMessage(t.getMessage());

                }
            }
        });
    }

    @Override
    public void getProducts() {
        assert nurseryService != null;
        // Only the products load shows progress, and each path in the callback below hides it
        // again.
        mView.setProgressIndicator(true, null);
        // The organization id is passed on both the first request and the retry.
        nurseryService.getProductsPrent(SharedPrefsUtils.getFullToken(activity), Constants.ORGANIZATION_ID).enqueue(new Callback<ProductsResult>() {
            @Override
            public void onResponse(Call<ProductsResult> call, Response<ProductsResult> response) {
                try {
                    String accountStatusErrorBody = "";
                    if (response != null && response.errorBody() != null) {
                        accountStatusErrorBody = response.errorBody().string();

                    }
                    // The indicator is hidden before branching, so a 401 retry runs with the
                    // indicator off and does not show it again.
                    mView.setProgressIndicator(false, null);
                    if (response.code() == 200 || response.code() == 201 || response.code() == 202) {
                        if (response != null) {
                            // body() is assumed non-null on these success codes.
                            mView.showProducts(response.body().getProducts());
                        }
                    } else if (response.code() == 401 && RestClient.hasNewToken(activity, call.request())) {
                        // enqueue(this) sends the retried response through this same callback and
                        // branching.
                        nurseryService.getProductsPrent(SharedPrefsUtils.getFullToken(activity), Constants.ORGANIZATION_ID).enqueue(this);

                    } else {
                        // Uses the same rule as getAds: an empty body, or one without either
                        // marker, is rebuilt from the HTTP status message.
                        if (accountStatusErrorBody.equals("") || accountStatusErrorBody != null && (!accountStatusErrorBody.contains("modelErrorMessages") && !accountStatusErrorBody.contains("errorMessage"))) {
                            accountStatusErrorBody = "{\"message\":" + response.message() + "}";
                        }
                        String errorMessage = ErrorUtils.getErrorMessageFromResponse(accountStatusErrorBody);
                        mView.showErrorMessage(errorMessage);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    // Hides the indicator here as well, because the reading of the error body
                    // failed before the line that hides it could run.
                    mView.setProgressIndicator(false, null);
                    mView.showErrorMessage(e.getMessage());
                }
            }

            @Override
            public void onFailure(Call<ProductsResult> call, Throwable t) {
                // Hides the indicator before reporting, whatever the failure was.
                mView.setProgressIndicator(false, null);
                if (t instanceof UnknownHostException) {
                    mView.showErrorMessage(activity.getString(R.string.internet_connection_error));
                } else {
                    mView.showErrorMessage(t.getMessage());

                }
            }
        });
    }
}
