/*
 * Drives the profile-completion screen: it supplies the nationality list from resources, sends the
 * completed profile to the nursery service, then fetches the parent's profile. A successful save
 * records a local flag and chains into getParentProfile, and a successful fetch opens the home
 * screen and stores the returned parent. Each network call creates its own progress dialog, shows
 * it through the view before enqueueing and hides it again in its callback. Errors reach the user
 * through showErrorMessage, using the server body when it carries recognised error keys.
 */
package com.torvavio.nurserydaycare.parents.ui.create.profile;

import android.app.Activity;
import android.app.ProgressDialog;
import android.support.annotation.NonNull;

import com.google.common.base.Preconditions;
import com.torvavio.nurserydaycare.network.NurseryService;
import com.torvavio.nurserydaycare.network.RestClient;
import com.torvavio.nurserydaycare.network.models.ParentResult;
import com.torvavio.nurserydaycare.network.models.Result;
import com.torvavio.nurserydaycare.network.utils.ErrorUtils;
import com.torvavio.nurserydaycare.parents.R;
import com.torvavio.nurserydaycare.utils.SharedPrefsUtils;

import java.io.IOException;
import java.util.LinkedHashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class CompleteProfilePresenter implements CompleteProfileContract.UserActionsListener {

    private CompleteProfileContract.View mCreateProfileView;
    private RestClient restClient;
    private NurseryService nurseryService;
    Activity activity;

    /**
     * The view must also be an Activity, because it is cast for resources, the REST client and
     * dialogs; a null view fails at checkNotNull.
     */
    public CompleteProfilePresenter(@NonNull CompleteProfileContract.View mCreateProfileView) {
        this.mCreateProfileView = Preconditions.checkNotNull(mCreateProfileView);
        this.activity = (Activity) mCreateProfileView;
        this.restClient = new RestClient((Activity) mCreateProfileView);
        nurseryService = restClient.getNurseryService();
    }

    @Override
    public void loadNationalities() {
        // Nationalities come from a string-array resource, so no network is needed for this step.
        String[] nationalitiesArray = ((Activity) mCreateProfileView).getResources().getStringArray(R.array.nationalities);
        mCreateProfileView.showNationalities(nationalitiesArray);
    }

    @Override
    public void saveUserProfile(String nationality, String address, LinkedHashMap<String, Object> contactNumbers) {
        // Without a service from the REST client, the call is skipped silently and no progress or
        // error is shown.
        if (nurseryService != null) {
            final ProgressDialog progressDialog = new ProgressDialog(activity);
            mCreateProfileView.setProgressIndicator(true, null, progressDialog);
            String token = SharedPrefsUtils.getFullToken(activity);
            // The Nationality and Address keys are always present, possibly with null values;
            // PhoneNumbers is added only when a contact map was given.
            LinkedHashMap<String, Object> body = new LinkedHashMap<>();
            body.put("Nationality", nationality);
            body.put("Address", address);
            if (contactNumbers != null) {
                body.put("PhoneNumbers", contactNumbers);
            }
            Call<Result> call = nurseryService.completeProfile(token, body);
            call.enqueue(new Callback<Result>() {
                @Override
                public void onResponse(Call<Result> call, Response<Result> response) {
                    try {
                        String accountErrorBody = "";
                        // Reading the error body can throw IOException, which is why the read sits
                        // inside the try and the catch also hides the dialog.
                        if (response != null && response.errorBody() != null) {
                            accountErrorBody = response.errorBody().string();
                        }
                        mCreateProfileView.setProgressIndicator(false, null, progressDialog);
                        // Only status 200 counts as success, and every other code goes to the
                        // error branch.
                        if (response.code() == 200) {
                            // The profile flag is stored before the fetch starts, so it stays set
                            // even if the fetch then fails.
                            SharedPrefsUtils.saveBooleanInSharedPreferences(activity, "is_has_profile", true);
                            getParentProfile();
                        } else {
                            // A non-empty body naming modelErrorMessages or errorMessage is passed
                            // on unchanged; otherwise it is replaced by a message entry built from
                            // the HTTP status message.
                            if (!accountErrorBody.equals("") && (accountErrorBody == null || accountErrorBody.contains("modelErrorMessages") || accountErrorBody.contains("errorMessage"))) {

                            } else {
                                accountErrorBody = "{\"message\":" + response.message() + "}";

                            }
                            // ErrorUtils pulls the text to display out of that body.
                            String errorMessage = ErrorUtils.getErrorMessageFromResponse(accountErrorBody);
                            mCreateProfileView.showErrorMessage(errorMessage);
                        }


                    } catch (IOException e) {
                        // On an IOException the dialog is closed and the exception's message shown.
                        mCreateProfileView.setProgressIndicator(false, null, progressDialog);
                        mCreateProfileView.showErrorMessage(e.getMessage());
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(Call<Result> call, Throwable t) {
                    mCreateProfileView.setProgressIndicator(false, null, progressDialog);
                    // Transport failures show a fixed text instead of the throwable's message.
                    mCreateProfileView.showErrorMessage("Unknown Error");
                }
            });
        }

    }

    @Override
    public void getParentProfile() {
        // Like saveUserProfile, this does nothing when no service is available.
        if (nurseryService != null) {
            final ProgressDialog progressDialog = new ProgressDialog(activity);
            mCreateProfileView.setProgressIndicator(true, null, progressDialog);
            SharedPrefsUtils.getFullToken((Activity) mCreateProfileView);
            // The stored token is read again here and passed as the call's only argument.
            Call<ParentResult> call = nurseryService.getParentProfile(SharedPrefsUtils.getFullToken(activity));

            call.enqueue(new Callback<ParentResult>() {
                @Override
                public void onResponse(Call<ParentResult> call, Response<ParentResult> response) {
                    try {
                        String accountStatusErrorBody = "";
                        if (response != null && response.errorBody() != null) {
                            accountStatusErrorBody = response.errorBody().string();
                        }
                        mCreateProfileView.setProgressIndicator(false, null, progressDialog);
                        if (response.code() == 200) {
                            // A 200 with an empty body only closes the dialog.
                            if (response.body() != null) {
                                ParentResult result = response.body();
                                // The parent from the body is written to shared preferences right
                                // after the home screen is requested, inside the same callback.
                                mCreateProfileView.openHomeScreen();
                                SharedPrefsUtils.saveParentToSharedPreferences(activity, result.getParent());
                            }

                        } else if (response.code() == 400) {
                            // Only 400 responses get the body-or-status-message handling used on
                            // save; any other non-200 code falls through to a fixed text.
                            if (!accountStatusErrorBody.equals("") && (accountStatusErrorBody == null || accountStatusErrorBody.contains("modelErrorMessages") || accountStatusErrorBody.contains("errorMessage"))) {

                            } else {
                                accountStatusErrorBody = "{\"message\":" + response.message() + "}";

                            }
                            String errorMessage = ErrorUtils.getErrorMessageFromResponse(accountStatusErrorBody);
                            mCreateProfileView.showErrorMessage(errorMessage);

                        } else {
                            mCreateProfileView.showErrorMessage("Unknown Error");
                        }

                    } catch (IOException e) {
                        mCreateProfileView.setProgressIndicator(false, null, progressDialog);
                        mCreateProfileView.showErrorMessage(e.getMessage());
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(Call<ParentResult> call, Throwable t) {
                    // A network failure shows a fixed text and then closes the dialog.
                    mCreateProfileView.showErrorMessage("Unknown Error");
                    mCreateProfileView.setProgressIndicator(false, null, progressDialog);
                }
            });
        }
    }
}
