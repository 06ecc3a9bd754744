/*
 * Static helpers shared by the screens: opening screens, toasts and the progress dialog, the
 * network check, request bodies, image loading and files, dates, the Lamar typeface and the push
 * registration with the nursery server.
 */
package com.torvavio.nurserydaycare.utils;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.gun0912.tedpermission.PermissionListener;
import com.torvavio.nurserydaycare.R;
import com.torvavio.nurserydaycare.network.NurseryService;
import com.torvavio.nurserydaycare.network.RestClient;
import com.torvavio.nurserydaycare.network.models.AccountStatus;
import com.torvavio.nurserydaycare.network.models.NotificationResult;
import com.torvavio.nurserydaycare.ui.chatting.utility.UtilityFileManager;
import com.torvavio.nurserydaycare.utils.Constants.APIParameters;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLConnection;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.TimeZone;

import imagepicker.ImagePickerActivity;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Utils {

    private static final String TAG = "Utils";
    /** Request code the gallery picker answers to (read back in onActivityResult). */
    public static final int GALLERY_REQUEST_CODE = 42141;
    private static final int MAX_BITMAP_SIDE = 1024;
    private static Typeface lamarTypeface;

    private Utils() {
    }

    // ---- screens ----

    public static void openActivity(Activity activity, Class<?> target) {
        openActivity(activity, target, null);
    }

    public static void openActivity(Activity activity, Class<?> target, Bundle extras) {
        Intent intent = new Intent(activity, target);
        if (extras != null) {
            intent.putExtras(extras);
        }
        activity.startActivity(intent);
        activity.overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
    }

    /** Starts target as the only screen of a new task and closes the current one. */
    public static void openActivityWithClearedHistory(Activity activity, Class<?> target) {
        activity.startActivity(clearedHistoryIntent(activity, target));
        activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        activity.finish();
    }

    public static void openActivityWithClearedHistoryWithoutAnimation(Activity activity, Class<?> target) {
        activity.startActivity(clearedHistoryIntent(activity, target).addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION));
        activity.overridePendingTransition(0, 0);
        activity.finish();
    }

    private static Intent clearedHistoryIntent(Activity activity, Class<?> target) {
        return new Intent(activity, target).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
    }

    public static void openUrlInBrowser(Activity activity, String url) {
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    // ---- messages and progress ----

    /** A null or empty message shows the generic error text. */
    public static void showMessageShortToast(Context context, String message) {
        if (context == null) {
            return;
        }
        Toast.makeText(context, TextUtils.isEmpty(message) ? context.getString(R.string.error) : message,
                Toast.LENGTH_SHORT).show();
    }

    public static void showProgressIndicator(Activity activity, ProgressDialog progressDialog, boolean active, String message) {
        if (progressDialog == null) {
            return;
        }
        if (active) {
            if (activity == null || activity.isFinishing()) {
                return;
            }
            progressDialog.setMessage(message);
            progressDialog.setCancelable(false);
            if (!progressDialog.isShowing()) {
                progressDialog.show();
            }
        } else if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static Typeface getLamarTypeface(Context context) {
        if (lamarTypeface == null) {
            try {
                lamarTypeface = Typeface.createFromAsset(context.getAssets(), Constants.FONT_LAMAR);
            } catch (RuntimeException e) {
                Log.w(TAG, "font " + Constants.FONT_LAMAR + " not loaded", e);
                return Typeface.DEFAULT;
            }
        }
        return lamarTypeface;
    }

    // ---- request bodies ----

    /** The organization (and its branch) every body sent by this app belongs to. */
    public static LinkedHashMap<String, Object> addOrganizationId() {
        LinkedHashMap<String, Object> body = new LinkedHashMap<>();
        body.put(APIParameters.ORGANIZATION_ID, Constants.ORGANIZATION_ID);
        body.put(APIParameters.BRANCH_ID, Constants.BRANCH_ID);
        return body;
    }

    /** Body of the phone-number calls (checkUser, resendSMSCode). */
    public static LinkedHashMap<String, Object> makeABody(String phoneNumber) {
        LinkedHashMap<String, Object> body = addOrganizationId();
        body.put(APIParameters.PHONE_NUMBER, phoneNumber);
        return body;
    }

    // ---- images and files ----

    public static void downloadImage(Context context, String url, ImageView imageView) {
        Glide.with(context).load(url).into(imageView);
    }

    public static void downloadImageWithGrayPlaceholder(Context context, String url, ImageView imageView) {
        Glide.with(context).load(url).placeholder(R.drawable.gray_placeholder)
                .error(R.drawable.gray_placeholder).into(imageView);
    }

    /** Listener that opens the gallery picker (request code 42141) once storage access is granted. */
    public static PermissionListener initGalleryPermission(final Activity activity) {
        return new PermissionListener() {
            @Override
            public void onPermissionGranted() {
                ImagePickerActivity.start(activity, GALLERY_REQUEST_CODE);
            }

            @Override
            public void onPermissionDenied(ArrayList<String> deniedPermissions) {
                showMessageShortToast(activity, activity.getString(R.string.permission_denied));
            }
        };
    }

    /** The file at path as the "file" part of a multipart upload. */
    public static MultipartBody.Part getImageFile(String path) {
        File file = new File(path);
        String type = URLConnection.guessContentTypeFromName(file.getName());
        RequestBody body = RequestBody.create(MediaType.parse(type != null ? type : "image/jpeg"), file);
        return MultipartBody.Part.createFormData("file", file.getName(), body);
    }

    public static String getFileNameFromPath(String path) {
        return new File(path).getName();
    }

    /** Decodes the image file, scaled down by powers of two until no side exceeds 1024 px. */
    public static Bitmap getBitmap(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        while (Math.max(options.outWidth, options.outHeight) / sample > MAX_BITMAP_SIDE) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, options);
    }

    /**
     * Writes a downloaded body into the app's media folder (where share and play look for it) and
     * returns that file; with no body or a failed write nothing is left at the returned path.
     */
    public static File writeResponseBodyToDisk(Activity activity, ResponseBody body, String fileName) {
        File file = new File(UtilityFileManager.getInstance(activity).createFolder(), fileName);
        if (body == null) {
            return file;
        }
        try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        } catch (IOException e) {
            Log.e(TAG, "writing " + file, e);
            file.delete();
        }
        return file;
    }

    public static void saveImageInGallery(Activity activity, Bitmap bitmap) {
        String title = "IMG_" + System.currentTimeMillis();
        String uri = bitmap == null ? null
                : MediaStore.Images.Media.insertImage(activity.getContentResolver(), bitmap, title, title);
        showMessageShortToast(activity, activity.getString(uri != null ? R.string.downloaded_successfully : R.string.error));
    }

    // ---- dates ----

    /** The picked date as yyyy-MM-dd. */
    public static String getDate(DatePicker datePicker) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth());
        return new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).format(calendar.getTime());
    }

    /**
     * A server time stamp (UTC, "yyyy-MM-ddTHH:mm:ss" with any fraction or zone after it ignored)
     * shown in the device's time zone in Arabic, e.g. "٥ مارس ٢٠٢٠ - ٠٣:٣٠ م". Unreadable text is
     * returned as it came.
     */
    public static String parseDateWithTimeAndConvertToArabicAndLocalTime(String date) {
        if (TextUtils.isEmpty(date)) {
            return "";
        }
        SimpleDateFormat in = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.ENGLISH);
        in.setTimeZone(TimeZone.getTimeZone("UTC"));
        try {
            Date parsed = in.parse(date.trim().replace(' ', 'T'));
            return new SimpleDateFormat("d MMMM yyyy - hh:mm a", new Locale("ar")).format(parsed);
        } catch (ParseException e) {
            return date;
        }
    }

    // ---- push registration ----

    /**
     * Keeps the push token and, once the user is logged in, registers this device with the server,
     * stores the registration id it answers under "server_id" and attaches the token to it.
     */
    public static void sendRegistrationToServer(final Context context, NurseryService service, String token) {
        SharedPrefsUtils.saveStringInSharedPreference(context, Constants.NOTIFICATION_TOKEN, token);
        if (!SharedPrefsUtils.getBooleanFromSharedPreferences(context, Constants.SharedPreferencesKeys.USER_LOGGED)) {
            return;
        }
        final NurseryService nurseryService = service != null ? service : new RestClient(context).getNurseryService();
        nurseryService.registerNotification(SharedPrefsUtils.getFullToken(context)).enqueue(new Callback<NotificationResult>() {
            @Override
            public void onResponse(Call<NotificationResult> call, Response<NotificationResult> response) {
                NotificationResult result = response.body();
                if (response.isSuccessful() && result != null && result.getResult() != null) {
                    SharedPrefsUtils.saveStringInSharedPreference(context,
                            Constants.NOTIFICATION_REGISTEREDT_SERVER_ID, result.getResult());
                    updateRegistrationId(context, nurseryService, result.getResult());
                } else {
                    Log.w(TAG, "push registration refused: " + response.code());
                }
            }

            @Override
            public void onFailure(Call<NotificationResult> call, Throwable t) {
                Log.w(TAG, "push registration failed", t);
            }
        });
    }

    /** Sends the platform and the saved push token for the given server registration id. */
    public static void updateRegistrationId(Context context, NurseryService service, String registrationId) {
        NurseryService nurseryService = service != null ? service : new RestClient(context).getNurseryService();
        LinkedHashMap<String, Object> body = new LinkedHashMap<>();
        body.put(APIParameters.PLATFORM_KEY, APIParameters.PLATFORM_ANDROID);
        body.put(APIParameters.HANDLE_KEY,
                SharedPrefsUtils.getStringFromSharedPreferences(context, Constants.NOTIFICATION_TOKEN, null));
        nurseryService.updateNotification(SharedPrefsUtils.getFullToken(context), registrationId, body)
                .enqueue(new Callback<AccountStatus>() {
                    @Override
                    public void onResponse(Call<AccountStatus> call, Response<AccountStatus> response) {
                        if (!response.isSuccessful()) {
                            Log.w(TAG, "push handle update refused: " + response.code());
                        }
                    }

                    @Override
                    public void onFailure(Call<AccountStatus> call, Throwable t) {
                        Log.w(TAG, "push handle update failed", t);
                    }
                });
    }
}
