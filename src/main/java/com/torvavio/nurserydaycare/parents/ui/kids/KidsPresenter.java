/*
 * Loads the kids list for KidsFragment through the Retrofit NurseryService and reports back
 * through the view contract. The auth token is read from shared preferences once, at construction,
 * and sent with each getKids request; a 401 retry instead uses whatever token is stored by then.
 * Every completed request hides the progress indicator before it shows either the list or an error
 * message.
 */
package com.torvavio.nurserydaycare.parents.ui.kids;

import android.app.Activity;

import com.google.common.base.Preconditions;
import com.torvavio.nurserydaycare.network.NurseryService;
import com.torvavio.nurserydaycare.network.RestClient;
import com.torvavio.nurserydaycare.network.models.KidsListResult;
import com.torvavio.nurserydaycare.network.utils.ErrorUtils;
import com.torvavio.nurserydaycare.parents.ui.base.BaseFragment;
import com.torvavio.nurserydaycare.utils.SharedPrefsUtils;

import java.io.IOException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class KidsPresenter implements KidsContract.Presenter {
    private final KidsContract.View mView;
    private RestClient restClient;
    private NurseryService nurseryService;
    private Activity activity;
    private String token;

    /**
     * The view must be a BaseFragment already attached to an activity, because the activity taken
     * from it builds the REST client and reads the token; any other view type fails the cast.
     */
    public KidsPresenter(KidsContract.View mView) {
        this.mView = Preconditions.checkNotNull(mView);
        this.activity = ((BaseFragment) mView).getActivity();
        restClient = new RestClient(activity);
        nurseryService = restClient.getNurseryService();
        token = SharedPrefsUtils.getFullToken(activity);
    }

    @Override
    public void getKids() {
        // When no service was created, the call does nothing and no progress is shown.
        if (nurseryService != null) {
            mView.setProgressIndicator(true, null);
            final Call<KidsListResult> call = nurseryService.getKids(token);
            call.enqueue(new Callback<KidsListResult>() {
                @Override
                public void onResponse(Call<KidsListResult> call, Response<KidsListResult> response) {
                    try {
                        String accountStatusErrorBody = "";
                        // The error body is read into a string first; a read failure throws
                        // IOException, which the catch below turns into a hidden indicator and an
                        // error message.
                        if (response != null && response.errorBody() != null) {
                            accountStatusErrorBody = response.errorBody().string();
                        }
                        mView.setProgressIndicator(false, null);

                        // Statuses 200, 201 and 202 count as success; a success with an empty body
                        // leaves the current list untouched.
                        if ((response.code() == 200 || response.code() == 201 || response.code() == 202) && response != null) {
                            KidsListResult kidsResult = response.body();
                            if (kidsResult != null) {
                                mView.showKidsList(kidsResult.getKids());
                            }
                        } else {
                            // On 401 the request is sent again, reusing this callback, only when a
                            // newer token has been stored since; a token that stays rejected shows the error.
                            if (response.code() == 401 && RestClient.hasNewToken(activity, call.request())) {
                                nurseryService.getKids(SharedPrefsUtils.getFullToken(activity)).enqueue(this);
                            } else {
                                mView.setProgressIndicator(false, null);
                                // Bodies that are empty or carry neither known error key are
                                // replaced by a message object built from the HTTP reason phrase,
                                // so a 500 with an empty body and reason "Internal Server Error"
                                // becomes {"message":Internal Server Error} before ErrorUtils
                                // extracts the text.
                                if (accountStatusErrorBody.equals("") ||
                                        (accountStatusErrorBody != null &&
                                                !accountStatusErrorBody.contains("modelErrorMessages") &&
                                                !accountStatusErrorBody.contains("errorMessage"))) {
                                    accountStatusErrorBody = "{\"message\":" + response.message() + "}";
                                }
                                // parse the response body …
                                String errorMessage = ErrorUtils.getErrorMessageFromResponse(accountStatusErrorBody);
                                mView.showErrorMessage(errorMessage);
                            }
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                        mView.setProgressIndicator(false, null);
                        mView.showErrorMessage(e.getMessage());
                    }
                }

                @Override
                public void onFailure(Call<KidsListResult> call, Throwable throwable) {
                    // Failures without any response show the throwable's own message.
                    mView.setProgressIndicator(false, null);
                    mView.showErrorMessage(throwable.getMessage());
                }
            });
        }
    }
}
