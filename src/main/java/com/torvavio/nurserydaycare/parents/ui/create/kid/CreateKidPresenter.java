/*
 * Loads the gender lists from resources, asks for storage permissions before an image is picked,
 * and sends the upload and create-kid requests to NurseryService through Retrofit. uploadImage
 * posts the picked file as multipart and, on a 2xx code, passes the returned URL into createKid.
 * createKid posts the map from getKidBody and, on a 2xx code, shows the kid_created message and
 * finishes the activity. Both callbacks open a progress dialog before the call and hide it when a
 * response or failure arrives. They resend a 401 when RestClient reports a newer stored token, and
 * turn other errors into a text for showErrorMessage.
 */
package com.torvavio.nurserydaycare.parents.ui.create.kid;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.text.TextUtils;

import com.google.common.base.Preconditions;
import com.gun0912.tedpermission.PermissionListener;
import com.gun0912.tedpermission.TedPermission;
import com.torvavio.nurserydaycare.network.NurseryService;
import com.torvavio.nurserydaycare.network.RestClient;
import com.torvavio.nurserydaycare.network.models.KidResult;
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

public class CreateKidPresenter implements CreateKidContract.Presenter {

    private final CreateKidContract.View mView;
    private NurseryService nurseryService;
    private Activity activity;
    private String accessToken;
    /**
     * Created on the first pickImage and reused on later calls.
     */
    PermissionListener permissionlistener;

    public CreateKidPresenter(Activity mActivity, CreateKidContract.View view) {
        // checkNotNull throws NullPointerException on a null view, so later mView calls need no
        // null check.
        mView = Preconditions.checkNotNull(view);
        activity = mActivity;
        RestClient restClient = new RestClient(activity);
        nurseryService = restClient.getNurseryService();
        accessToken = SharedPrefsUtils.getFullToken(activity);
    }

    @Override
    public void loadNationalities() {
        String[] nationalitiesArray = activity.getResources().getStringArray(R.array.nationalities);
        mView.showNationalities(nationalitiesArray);
    }

    @Override
    public void loadGender() {
        // Both arrays come from separate resources, and showGender pairs them by index.
        String[] genderArrayArabic = activity.getResources().getStringArray(R.array.gender);
        String[] genderArrayEnglish = activity.getResources().getStringArray(R.array.genderEnglish);
        mView.showGender(genderArrayArabic, genderArrayEnglish);
    }

    @Override
    public void pickImage() {
        if (permissionlistener == null) {
            permissionlistener = Utils.initGalleryPermission(activity);
        }
        // TedPermission asks for both storage permissions and reports to the listener; if the user
        // denies them, it shows the permission_denied text.
        new TedPermission(activity)
                .setPermissionListener(permissionlistener)
                .setDeniedMessage(R.string.permission_denied)
                .setPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .check();
    }

    @Override
    public void uploadImage(final String imagePath, final String name, String url, final String dob, final String gender, final String nationality) {
        // A null or empty path does nothing: no dialog, no request and no createKid.
        if (!TextUtils.isEmpty(imagePath)) {
            final ProgressDialog progressDialog = new ProgressDialog(activity);
            mView.setProgressIndicator(true, null, progressDialog);
            assert nurseryService != null;
            // The multipart part is built once and kept final so that the 401 resend posts the
            // same file.
            final MultipartBody.Part fileBody = Utils.getImageFile(imagePath);
            nurseryService.uploadImage(SharedPrefsUtils.getFullToken(activity), fileBody).enqueue(new Callback<UploadResult>() {
                @Override
                public void onResponse(Call<UploadResult> call, Response<UploadResult> response) {
                    try {
                        // An empty string stands for "no error body" until the error body is read.
                        String accountStatusErrorBody = "";
                        if (response != null && response.errorBody() != null)
                            accountStatusErrorBody = response.errorBody().string();
                        mView.setProgressIndicator(false, null, progressDialog);
                        // Only 200, 201 and 202 count as success; since && binds tighter than ||,
                        // any other code, such as 400 or 500, takes the error branch.
                        if (response.code() != 200 && response.code() != 201 && response.code() != 202 || response == null) {
                            //We are not authorized
                            if (response.code() == 401 && RestClient.hasNewToken(activity, call.request())) {
                                // On 401 the same call is sent again with the token read anew, when
                                // that token is newer than the one sent.
                                nurseryService.uploadImage(SharedPrefsUtils.getFullToken(activity), fileBody).enqueue(this);
                            } else {
                                // An empty body, or one with neither a modelErrorMessages nor an
                                // errorMessage key, is replaced by a message object built from
                                // response.message(), so ErrorUtils always gets some text to
                                // parse.
                                if (accountStatusErrorBody.equals("") || accountStatusErrorBody != null && !accountStatusErrorBody.contains("modelErrorMessages") && !accountStatusErrorBody.contains("errorMessage"))
                                    accountStatusErrorBody = "{\"message\":" + response.message() + "}";
                                String errorMessage = ErrorUtils.getErrorMessageFromResponse(accountStatusErrorBody);
                                mView.showErrorMessage(errorMessage);
                            }
                        } else {
                            // The URL from the upload result becomes the Avatar value; createKid
                            // opens its own progress dialog, since this one is already hidden.
                            String uploadedAvatar = response.body().getUrl();
                            createKid(name, uploadedAvatar, dob, gender, nationality);
                        }
                    } catch (IOException e) {
                        mView.setProgressIndicator(false, null, progressDialog);
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(Call<UploadResult> call, Throwable throwable) {
                    // onFailure covers calls that got no HTTP response at all, such as network
                    // errors, and shows the throwable's message.
                    mView.showErrorMessage(throwable.getMessage());
                    mView.setProgressIndicator(false, null, progressDialog);
                }
            });
        }
    }

    @Override
    public void createKid(final String name, String url, final String dob, final String gender, final String nationality) {
        if (nurseryService != null) {
            final ProgressDialog progressDialog = new ProgressDialog(activity);
            mView.setProgressIndicator(true, null, progressDialog);
            // The body is built once and kept final so that the 401 resend below posts the same
            // map.
            final LinkedHashMap<String, Object> body = getKidBody(name, url, dob, gender, nationality);
            nurseryService.createKid(SharedPrefsUtils.getFullToken(activity), body).enqueue(new Callback<KidResult>() {
                @Override
                public void onResponse(Call<KidResult> call, Response<KidResult> response) {
                    try {
                        String accountStatusErrorBody = "";
                        if (response != null && response.errorBody() != null)
                            accountStatusErrorBody = response.errorBody().string();
                        mView.setProgressIndicator(false, null, progressDialog);
                        if (response.code() != 200 && response.code() != 201 && response.code() != 202 || response == null) {
                            //We are not authorized
                            if (response.code() == 401 && RestClient.hasNewToken(activity, call.request())) {
                                // This works like the upload resend: the token is read again, and
                                // this same callback handles the new response.
                                nurseryService.createKid(SharedPrefsUtils.getFullToken(activity), body).enqueue(this);
                            } else {
                                if (accountStatusErrorBody.equals("") || accountStatusErrorBody != null && !accountStatusErrorBody.contains("modelErrorMessages") && !accountStatusErrorBody.contains("errorMessage"))
                                    accountStatusErrorBody = "{\"message\":" + response.message() + "}";
                                String errorMessage = ErrorUtils.getErrorMessageFromResponse(accountStatusErrorBody);
                                mView.showErrorMessage(errorMessage);
                            }
                        } else {
                            // The success text goes through showErrorMessage, which only shows a
                            // short toast; the activity is then closed directly with finish.
                            mView.showErrorMessage(activity.getString(R.string.kid_created));
                            activity.finish();
                        }
                    } catch (IOException e) {
                        mView.setProgressIndicator(false, null, progressDialog);
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(Call<KidResult> call, Throwable throwable) {
                    mView.showErrorMessage(throwable.getMessage());
                    mView.setProgressIndicator(false, null, progressDialog);
                }
            });

        }

    }

    /**
     * Starts from the map returned by Utils.addOrganizationId and adds the kid fields;
     * LinkedHashMap keeps them in insertion order. Avatar stays null when no image was uploaded,
     * and the birth date is trimmed of surrounding spaces.
     */
    private LinkedHashMap<String, Object> getKidBody(String name, String url, String dob, String gender, String nationality) {
        LinkedHashMap<String, Object> body = Utils.addOrganizationId();
        body.put("Name", name);
        body.put("Avatar", url);
        body.put("DateOfBirth", dob.trim());
        body.put("Gender", gender);
        body.put("Nationality", nationality);
        return body;
    }
}
