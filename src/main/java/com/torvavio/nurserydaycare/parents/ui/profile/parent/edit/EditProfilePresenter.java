/*
 * Does the edit-profile screen's work: it reads the saved parent from shared preferences, asks for
 * storage permissions before picking an image, uploads the image, and sends the edited profile to
 * the server. Both network calls are asynchronous. A successful upload hands the parent with its
 * new avatar URL back to the view, which then calls editParentProfile. A successful profile edit
 * saves the parent locally and closes the activity. Each request reads the token from shared
 * preferences when it is sent. On a 401 it is sent again, with the same callback, whenever a newer
 * token is stored. Failures, and error bodies the code does not recognise, reach the view through
 * showErrorMessage.
 */
package com.torvavio.nurserydaycare.parents.ui.profile.parent.edit;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.google.common.base.Preconditions;
import com.gun0912.tedpermission.PermissionListener;
import com.gun0912.tedpermission.TedPermission;
import com.torvavio.nurserydaycare.network.NurseryService;
import com.torvavio.nurserydaycare.network.RestClient;
import com.torvavio.nurserydaycare.network.models.AccountStatus;
import com.torvavio.nurserydaycare.network.models.Parent;
import com.torvavio.nurserydaycare.network.models.UploadResult;
import com.torvavio.nurserydaycare.network.utils.ErrorUtils;
import com.torvavio.nurserydaycare.parents.R;
import com.torvavio.nurserydaycare.utils.SharedPrefsUtils;
import com.torvavio.nurserydaycare.utils.Utils;

import java.io.IOException;
import java.util.LinkedHashMap;

import okhttp3.MultipartBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class EditProfilePresenter implements EditProfileContract.Presenter {

    private NurseryService nurseryService;
    /**
     * Required: a null view makes the constructor fail through checkNotNull.
     */
    private final EditProfileContract.View mView;
    private Activity activity;
    private String accessToken;

    /**
     * Created on the first pickImage and reused for every later pick.
     */
    PermissionListener permissionlistener;

    public EditProfilePresenter(Activity mActivity, EditProfileContract.View mView) {
        this.mView = Preconditions.checkNotNull(mView);
        this.activity = mActivity;
        RestClient restClient = new RestClient(activity);
        nurseryService = restClient.getNurseryService();
        accessToken = SharedPrefsUtils.getFullToken(activity);
    }

    @Override
    public void loadSavedParentProfile() {
        Parent parent = SharedPrefsUtils.getParentFromSharedPreferences(activity);
        // The parent may be null when nothing is saved; showParentProfile then stores null and
        // fills no fields.
        mView.showParentProfile(parent);
    }

    @Override
    public void pickImage() {
        if (permissionlistener == null) {
            permissionlistener = Utils.initGalleryPermission(activity);
        }
        // Asks for read and write access to external storage and shows permission_denied if the
        // user refuses; what happens after access is granted is up to the listener from
        // Utils.initGalleryPermission.
        new TedPermission(activity)
                .setPermissionListener(permissionlistener)
                .setDeniedMessage(R.string.permission_denied)
                .setPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .check();
    }

    @Override
    public void uploadImage(String imagePath, final Parent parent) {
        // A null or empty path does nothing: no dialog is shown and no request is sent.
        if (!TextUtils.isEmpty(imagePath)) {
            final ProgressDialog progressDialog = new ProgressDialog(activity);
            mView.setProgressIndicator(true, null, progressDialog);

            assert nurseryService != null;

            // The file part is built once and reused by any resend after a 401.
            final MultipartBody.Part fileBody = Utils.getImageFile(imagePath);
            Call<UploadResult> call = nurseryService.uploadImageAndAssign(SharedPrefsUtils.getFullToken(activity), fileBody);

            call.enqueue(new Callback<UploadResult>() {
                @Override
                public void onResponse(Call<UploadResult> call, Response<UploadResult> response) {
                    try {
                        // An empty string rather than null, so the error branch can treat a
                        // missing error body like an empty one.
                        String accountStatusErrorBody = "";
                        if (response != null && response.errorBody() != null) {
                            // Reading the error body can throw IOException. The catch below
                            // handles it by hiding progress and showing the exception's message.
                            accountStatusErrorBody = response.errorBody().string();
                        }
                        mView.setProgressIndicator(false, null, progressDialog);
                        // 200, 201 and 202 all count as success; any other code goes to the 401
                        // check or to the error branch.
                        if ((response.code() == 200 || response.code() == 201 || response.code() == 202) && response != null) {
                            // The returned URL is written into the parent before it is handed
                            // back, so the profile edit that follows sends the new avatar.
                            parent.setAvatar(response.body().getUrl());
                            mView.updateParentAfterPhotoUpload(parent);
                        } else if (response.code() == 401 && RestClient.hasNewToken(activity, call.request())) {
                            // On 401 the call is resent with the token read again from storage,
                            // reusing this same callback, when that token is newer than the one
                            // sent; a token that stays rejected shows the error.
                            nurseryService.uploadImageAndAssign(SharedPrefsUtils.getFullToken(activity), fileBody).enqueue(this);
                        } else {
                            // A body that contains neither modelErrorMessages nor errorMessage, or
                            // an empty body, is replaced by a message object built from the HTTP
                            // status message. For example, a 500 with an HTML page shows the
                            // status text instead of the page.
                            if (accountStatusErrorBody.equals("") || (accountStatusErrorBody != null && !accountStatusErrorBody.contains("modelErrorMessages") && !accountStatusErrorBody.contains("errorMessage"))) {
                                accountStatusErrorBody = "{\"message\":" + response.message() + "}";
                            }
                            String errorMessage = ErrorUtils.getErrorMessageFromResponse(accountStatusErrorBody);
                            mView.showErrorMessage(errorMessage);
                        }
                    } catch (IOException e) {
                        mView.setProgressIndicator(false, null, progressDialog);
                        e.printStackTrace();
                        mView.showErrorMessage(e.getMessage());
                    }
                }

                @Override
                public void onFailure(Call<UploadResult> call, Throwable throwable) {
                    // Network-level failures such as no connection or a timeout arrive here
                    // instead of in onResponse.
                    mView.showErrorMessage(throwable.getMessage());
                    mView.setProgressIndicator(false, null, progressDialog);
                }
            });
        }
    }

    @Override
    public void editParentProfile(final Parent parent, String avatar) {
        assert nurseryService != null;
        // Each call gets its own dialog object, which is passed to the view both to show progress
        // and later to hide it.
        final ProgressDialog progressDialog = new ProgressDialog(activity);
        mView.setProgressIndicator(true, null, progressDialog);
        // The avatar argument is used in place of the parent's own avatar field. The body is built
        // once, so a resend after a 401 sends exactly the same content.
        final LinkedHashMap<String, Object> body = getParentBody(parent.getId(),
                                parent.getFirstName(), parent.getLastName(), parent.getGender(), parent.getNationality(),
                                parent.getEmail(), parent.getAddress(), avatar);
        Call<AccountStatus> call = nurseryService.editParentProfile(SharedPrefsUtils.getFullToken(activity), body);
        call.enqueue(new Callback<AccountStatus>() {
            @Override
            public void onResponse(Call<AccountStatus> call, Response<AccountStatus> response) {
                try {
                    String accountStatusErrorBody = "";
                    if (response != null && response.errorBody() != null) {
                        accountStatusErrorBody = response.errorBody().string();
                    }
                    mView.setProgressIndicator(false, null, progressDialog);
                    if ((response.code() == 200 || response.code() == 201 || response.code() == 202)
                            && response != null) {
                        // A 2xx response only counts as saved when the body reports success;
                        // otherwise nothing is shown and the activity stays open.
                        if (response.body() != null && response.body().isSuccess()) {
                            // On success the activity finishes, and the edited parent is written
                            // to shared preferences so that ProfileFragment shows it on its next
                            // resume. The confirmation text is then delivered through
                            // showErrorMessage.
                            activity.finish();
                            SharedPrefsUtils.saveParentToSharedPreferences(activity, parent);
                            mView.showErrorMessage(activity.getResources().getString(R.string.account_updated));
                        }
                    } else if (response.code() == 401 && RestClient.hasNewToken(activity, call.request())) {
                        // 401 resends with the token read again from storage, reusing this
                        // callback, when that token is newer than the one sent.
                        nurseryService.editParentProfile(SharedPrefsUtils.getFullToken(activity), body).enqueue(this);
                    } else {
                        // Same fallback as in uploadImage: an empty or unrecognised error body
                        // becomes a message built from the HTTP status message.
                        if (accountStatusErrorBody.equals("") || (accountStatusErrorBody != null && !accountStatusErrorBody.contains("modelErrorMessages") && !accountStatusErrorBody.contains("errorMessage"))) {
                            accountStatusErrorBody = "{\"message\":" + response.message() + "}";
                        }
                        String errorMessage = ErrorUtils.getErrorMessageFromResponse(accountStatusErrorBody);
                        mView.showErrorMessage(errorMessage);
                    }
                } catch (IOException e) {
                    mView.setProgressIndicator(false, null, progressDialog);
                    e.printStackTrace();
                    mView.showErrorMessage(e.getMessage());
                }
            }

            @Override
            public void onFailure(Call<AccountStatus> call, Throwable throwable) {
                mView.showErrorMessage(throwable.getMessage());
                mView.setProgressIndicator(false, null, progressDialog);
            }
        });
    }

    /**
     * Builds the request body in a fixed insertion order, FirstName through Avatar; null arguments
     * are still stored as entries with null values.
     */
    @NonNull
    private LinkedHashMap<String, Object> getParentBody(String id, String firstName, String lastName,
           String gender, String nationality, String email, String address, String avatar) {
        LinkedHashMap<String, Object> body = new LinkedHashMap<>();
        body.put("FirstName", firstName);
        body.put("LastName", lastName);
        body.put("Gender", gender);
        body.put("Nationality", nationality);
        body.put("Email", email);
        body.put("Address", address);
        body.put("Avatar", avatar);
        return body;
    }
}
