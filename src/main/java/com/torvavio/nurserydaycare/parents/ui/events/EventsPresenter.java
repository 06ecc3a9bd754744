/*
 * Fetches the events feed and downloads videos through the NurseryService from RestClient,
 * reporting back only through the EventsContract.View it was given. loadFeeds shows progress and
 * enqueues the feed request with the stored token. On a response it hides progress, then passes
 * the list to the view, resends on a 401 when a newer token is stored, or shows an error.
 * downloadFile requests storage permissions, enqueues the download, writes the body to disk in an
 * AsyncTask, and then, on the main thread, opens the player or reports success and can offer a
 * share chooser. The activity supplies strings, permissions and activity launches.
 */
package com.torvavio.nurserydaycare.parents.ui.events;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.support.annotation.NonNull;

import com.google.common.base.Preconditions;
import com.gun0912.tedpermission.PermissionListener;
import com.gun0912.tedpermission.TedPermission;
import com.torvavio.nurserydaycare.network.NurseryService;
import com.torvavio.nurserydaycare.network.RestClient;
import com.torvavio.nurserydaycare.network.models.Streams;
import com.torvavio.nurserydaycare.network.utils.ErrorUtils;
import com.torvavio.nurserydaycare.parents.R;
import com.torvavio.nurserydaycare.ui.chatting.activity.LibraryPlayerActivity;
import com.torvavio.nurserydaycare.utils.SharedPrefsUtils;
import com.torvavio.nurserydaycare.utils.Utils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class EventsPresenter implements EventsContract.UserActionsListener {
    /**
     * checkNotNull makes the constructor throw NullPointerException at once for a null view, so
     * later callbacks can use it without checks.
     */
    private final EventsContract.View mView;
    private Activity activity;
    private NurseryService nurseryService;
    private String accessToken;

    public EventsPresenter(Activity activity, @NonNull EventsContract.View mView) {
        this.mView = Preconditions.checkNotNull(mView);
        this.activity = activity;
        RestClient restClient = new RestClient(activity);
        // If this is null, loadFeeds does nothing at all: no progress, no request and no error.
        this.nurseryService = restClient.getNurseryService();
        this.accessToken = SharedPrefsUtils.getFullToken(activity);

    }

    @Override
    public void loadFeeds() {
        if (nurseryService != null) {
            mView.setProgressIndicator(true, null);
            // The token is read at request time, so a token stored after construction is used.
            nurseryService.getNewsFeed(SharedPrefsUtils.getFullToken(activity)).enqueue(new Callback<Streams>() {
                @Override
                public void onResponse(Call<Streams> call, Response<Streams> response) {

                    try {
                        // The error body is read once here, before branching, because an OkHttp
                        // body can be consumed only once; a read failure lands in the IOException
                        // handler.
                        String accountStatusErrorBody = "";
                        if (response != null && response.errorBody() != null) {
                            accountStatusErrorBody = response.errorBody().string();
                        }
                        mView.setProgressIndicator(false, null);
                        // Only 200, 201 and 202 count as success; a 204, for example, goes on to
                        // the 401 test and then to the error branch.
                        if ((response.code() == 200 || response.code() == 201 || response.code() == 202) && response != null) {

                            Streams feeds = response.body();

                            // A missing body shows no_feeds_available without calling showFeeds,
                            // so the list, the empty label and the refresh spinner are left as
                            // they were.
                            if (feeds != null) {
                                mView.showFeeds(feeds.getSteamsList());
                            } else {
                                mView.showErrorMessage(activity.getString(R.string.no_feeds_available));
                            }


                        } else if (response.code() == 401 && RestClient.hasNewToken(activity, call.request())) {
                            // A 401 sends the same request again with the current stored token,
                            // reusing this callback, when that token is newer than the one sent;
                            // the progress indicator stays hidden meanwhile.
                            nurseryService.getNewsFeed(SharedPrefsUtils.getFullToken(activity)).enqueue(this);
                        } else {

                            // An empty error body, or one containing neither "modelErrorMessages"
                            // nor "errorMessage", is replaced with one built from the HTTP reason.
                            // A 500 with body "oops" and reason "Internal Server Error" becomes
                            // {"message":Internal Server Error}.
                            if (accountStatusErrorBody.equals("") || (accountStatusErrorBody != null && ((accountStatusErrorBody.contains("modelErrorMessages") || accountStatusErrorBody.contains("errorMessage"))) == false)) {
                                accountStatusErrorBody = "{\"message\":" + response.message() + "}";

                            }

                            // The text that ErrorUtils produces from that body is shown through
                            // the view, which the fragment displays as a short toast.
                            final String errorMessage = ErrorUtils.getErrorMessageFromResponse(accountStatusErrorBody);
                            mView.showErrorMessage(errorMessage);
                        }
                    } catch (IOException ex) {
                        // Reached only when reading the error body fails; progress is hidden here
                        // because the earlier hide was skipped.
                        ex.printStackTrace();
                        mView.setProgressIndicator(false, null);
                        mView.showErrorMessage(ex.getMessage());
                    }
                }

                @Override
                public void onFailure(Call<Streams> call, Throwable throwable) {
                    // Called when no HTTP response arrives; the throwable's message is shown as
                    // the error.
                    mView.setProgressIndicator(false, null);
                    mView.showErrorMessage(throwable.getMessage());


                }
            });
        }

    }

    @Override
    public void downloadFile(final boolean playAfterDownload, final boolean isShare, final String filename, final String videoUrl) {
        // Storage permissions are requested again before any network call; the denied callback is
        // empty, so a refusal sends nothing and shows no progress.
        new TedPermission(activity)
                .setPermissionListener(new PermissionListener() {
                    @Override
                    public void onPermissionGranted() {
                        // The assert runs only when assertions are enabled; otherwise a null
                        // service reaches the call below.
                        assert (nurseryService != null);

                        mView.setProgressIndicator(true, null);
                        // videoUrl is passed unchanged, and the token is read fresh, as in
                        // loadFeeds.
                        nurseryService.downloadFile(SharedPrefsUtils.getFullToken(activity),
                                videoUrl).enqueue(new Callback<ResponseBody>() {
                            @Override
                            public void onResponse(Call<ResponseBody> call, final Response<ResponseBody> response) {
                                // An error status has no body to save; its reason is shown instead.
                                if (!response.isSuccessful()) {
                                    mView.setProgressIndicator(false, null);
                                    mView.showErrorMessage(response.message());
                                    return;
                                }
                                // Streaming the body to disk is blocking I/O, so it runs in
                                // doInBackground, while onPostExecute returns to the main thread
                                // to touch the view and start activities.
                                new AsyncTask<Void, Void, String>() {
                                    @Override
                                    protected String doInBackground(Void... params) {

                                        // Only a successful response gets here, so the body is
                                        // the file's content.
                                        File file = Utils.writeResponseBodyToDisk(activity,
                                                response.body(), filename);
                                        // This absolute path is what the player and the share
                                        // intent receive.
                                        String path = file.getAbsolutePath();


                                        return path;
                                    }

                                    @Override
                                    protected void onPostExecute(String path) {
                                        super.onPostExecute(path);
                                        mView.setProgressIndicator(false, null);
                                        // With playAfterDownload the player opens on the saved
                                        // file; otherwise downloaded_successfully is shown through
                                        // showErrorMessage.
                                        if (playAfterDownload) {
                                            Intent intent = new Intent(activity, LibraryPlayerActivity.class);
                                            intent.putExtra("video_path", path);
                                            activity.startActivity(intent);
                                        } else {
                                            mView.showErrorMessage(activity.getResources().getString(R.string.downloaded_successfully));
                                        }

                                        // Sharing comes after playback or the success message, so
                                        // downloadVid(false, true, ...) shows the toast and then
                                        // the chooser.
                                        if (isShare) {
                                            Uri uri = Uri.parse("file://" + path);

                                            Intent share = new Intent(Intent.ACTION_SEND);
                                            share.putExtra(Intent.EXTRA_STREAM, uri);
                                            share.setType("video/*");
                                            share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

                                            boolean isIntentSafe = share.resolveActivityInfo(activity.getPackageManager(), 0) != null;

                                            if (isIntentSafe) {
                                                activity.startActivity(Intent.createChooser(share, "Share Image"));

                                            } else {
                                                Utils.showMessageShortToast(activity, "No available application installed for sharing!");
                                            }

                                        }

                                    }

                                }.execute();

                            }

                            @Override
                            public void onFailure(Call<ResponseBody> call, Throwable throwable) {
                                // No file is written on this path; progress is hidden and the
                                // failure's message is shown.
                                mView.setProgressIndicator(false, null);
                                mView.showErrorMessage(throwable.getMessage());

                            }
                        });
                    }

                    @Override
                    public void onPermissionDenied(ArrayList<String> deniedPermissions) {
                    }
                })
                .setDeniedMessage(R.string.permission_denied)
                .setPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .check();
    }

}
