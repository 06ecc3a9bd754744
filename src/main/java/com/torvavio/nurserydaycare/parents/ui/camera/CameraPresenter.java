/*
 * Loads the camera list for CameraFragment through the Retrofit service built from the fragment's
 * activity, sending the stored full token with each request. getCameras turns the progress
 * indicator on and enqueues the call. The callback first turns progress off, then acts on the
 * status: it passes the body's cameras to the view, re-enqueues itself on 401 once a newer token is stored, or builds an error
 * message for the view. A transport failure also stops progress and shows the throwable's message.
 */
package com.torvavio.nurserydaycare.parents.ui.camera;

import android.app.Activity;

import com.google.common.base.Preconditions;
import com.torvavio.nurserydaycare.network.NurseryService;
import com.torvavio.nurserydaycare.network.RestClient;
import com.torvavio.nurserydaycare.network.models.CameraResult;
import com.torvavio.nurserydaycare.network.utils.ErrorUtils;
import com.torvavio.nurserydaycare.parents.ui.base.BaseFragment;
import com.torvavio.nurserydaycare.utils.SharedPrefsUtils;

import java.io.IOException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CameraPresenter implements CameraContract.Presenter {


    CameraContract.View mView;

    private Activity activity;
    private NurseryService nurseryService;
    String accessToken;

    public CameraPresenter(CameraContract.View view) {

        // A null view fails right here with a NullPointerException instead of later in a callback.
        mView = Preconditions.checkNotNull(view);

        // The view must be a BaseFragment; any other implementation fails this cast.
        activity = ((BaseFragment) view).getActivity();
        RestClient restClient = new RestClient(activity);
        nurseryService = restClient.getNurseryService();
        accessToken = SharedPrefsUtils.getFullToken(activity);
    }

    @Override
    public void getCameras() {

        mView.setProgressIndicator(true, null);

        // The token is read again for each request instead of using accessToken, so a token stored
        // after construction is still picked up.
        nurseryService.getCameras(SharedPrefsUtils.getFullToken(activity)).enqueue(new Callback<CameraResult>() {
            @Override
            public void onResponse(Call<CameraResult> call, Response<CameraResult> response) {
                try {
                    // The error body is read once into a string, because the response body stream
                    // can only be read one time.
                    String errorBody = "";
                    if (response != null && response.errorBody() != null) {
                        errorBody = response.errorBody().string();
                    }
                    mView.setProgressIndicator(false, null);


                    // Only 200, 201 and 202 count as success; any other 2xx, such as 204, takes
                    // the error branch.
                    if (response.code() == 200 || response.code() == 201 || response.code() == 202) {

                        if (response != null) {
                            mView.showCameras(response.body().getCameras());

                        }

                    } else {
                        if (response.code() == 401 && RestClient.hasNewToken(activity, call.request())) {
                            // Unauthorized: repeat the request with the currently stored token
                            nurseryService.getCameras(SharedPrefsUtils.getFullToken(activity)).enqueue(this);
                        } else {

                            // A body with neither known error key is replaced by a message object
                            // built from response.message(). For example, a 500 whose body lacks
                            // both keys is handed to ErrorUtils as that wrapped status text.
                            if (errorBody.equals("") || (errorBody != null && !errorBody.contains("modelErrorMessages") && !errorBody.contains("errorMessage"))) {
                                errorBody = "{\"message\":" + response.message()+"}";
                            }
                            String errorMsg = ErrorUtils.getErrorMessageFromResponse(errorBody);
                            mView.showErrorMessage(errorMsg);
                        }
                    }

                } catch (IOException e) {
                    e.printStackTrace();
                    mView.setProgressIndicator(false, null);
                    mView.showErrorMessage(e.getMessage());
                }

            }

            @Override
            public void onFailure(Call<CameraResult> call, Throwable t) {
                mView.setProgressIndicator(false, null);
                mView.showErrorMessage(t.getMessage());


            }
        });


    }
}
