/*
 * Small helpers of the chat screens: image loading into views, reading a field of an error JSON,
 * message dialogs, a chat preference and the day label of a message time.
 */
package com.torvavio.nurserydaycare.ui.chatting.utility;

import android.app.AlertDialog;
import android.content.Context;
import android.widget.ImageView;

import com.torvavio.nurserydaycare.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

public class UtilityGeneral {

    // the chat's preference file, shared with SessionManager
    private static final String PREF_NAME = "workspaces-Pref";
    private static UtilityGeneral instance;
    private final Context context;

    private UtilityGeneral(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized UtilityGeneral getInstance(Context context) {
        if (instance == null) {
            instance = new UtilityGeneral(context);
        }
        return instance;
    }

    /**
     * Loads the image at url into the view through the app's image loader.
     */
    public void imagLoader(ImageView imageView, String url) {
        AppApplication.getImageLoaderInstance().displayImage(url, imageView);
    }

    /**
     * The value of key in the JSON object text, or null when the text is not such an object or has
     * no such key.
     */
    public static String trimMessage(String json, String key) {
        try {
            return new JSONObject(json).getString(key);
        } catch (JSONException e) {
            return null;
        }
    }

    /**
     * A dialog with the title, the message and an OK button that closes it; the caller shows it.
     */
    public static AlertDialog.Builder showDialogWithMessage(Context context, String title, String message) {
        return new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(R.string.button_ok, null);
    }

    /**
     * Saves a string in the chat's preference file, opened with the given mode.
     */
    public void addSharedPreferencess(int mode, String key, String value) {
        context.getSharedPreferences(PREF_NAME, mode).edit().putString(key, value).apply();
    }

    /**
     * The local day (AppConstants.OLD_DATE_PATTERN, e.g. "Jan 02, 2020") of a UTC time read with
     * pattern; anything after the pattern, such as milliseconds, is ignored. "" when the time is
     * missing or does not match.
     */
    public String parseDateWithNeededFormat(String date, String pattern) {
        if (date == null) {
            return "";
        }
        SimpleDateFormat in = new SimpleDateFormat(pattern, Locale.US);
        in.setTimeZone(TimeZone.getTimeZone("UTC"));
        try {
            return new SimpleDateFormat(AppConstants.OLD_DATE_PATTERN).format(in.parse(date));
        } catch (ParseException e) {
            return "";
        }
    }
}
