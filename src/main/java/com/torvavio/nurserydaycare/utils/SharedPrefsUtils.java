/*
 * Static helpers over one private SharedPreferences file, named by the app_type string resource,
 * that store login flags, the token pair and the signed-in user's profile as Gson JSON. Each
 * method reopens that file from the Context it receives and keeps the handle in a shared static
 * field before reading or writing, so no setup call is needed first. Parent and Staff share the
 * USER_PROFILE key, so saving one replaces the other. The token readers combine the stored strings
 * into the full token or into an image URL that carries the token as a query parameter.
 */
package com.torvavio.nurserydaycare.utils;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.torvavio.nurserydaycare.R;
import com.torvavio.nurserydaycare.network.models.Parent;
import com.torvavio.nurserydaycare.network.models.Staff;

import static com.torvavio.nurserydaycare.utils.Constants.SharedPreferencesKeys.ACCESS_TOKEN;
import static com.torvavio.nurserydaycare.utils.Constants.SharedPreferencesKeys.TOKEN_TYPE;
import static com.torvavio.nurserydaycare.utils.Constants.SharedPreferencesKeys.USER_HAS_PROFILE;
import static com.torvavio.nurserydaycare.utils.Constants.SharedPreferencesKeys.USER_LOGGED;
import static com.torvavio.nurserydaycare.utils.Constants.SharedPreferencesKeys.USER_PROFILE;

public class SharedPrefsUtils {
    /**
     * Holds whichever handle the last call opened; every method reassigns it before use, so
     * nothing depends on an earlier value.
     */
    static SharedPreferences sharedPreferences;

    private SharedPrefsUtils() {
    }

    public static void saveStringInSharedPreference(Context context, String key, String value) {

        sharedPreferences = context.getSharedPreferences(context.getResources().
                getString(R.string.app_type), Context.MODE_PRIVATE);
        // apply updates memory at once and writes to disk in the background, so a later get in the
        // same process already sees the value.
        sharedPreferences.edit().putString(key, value).apply();
    }

    public static void clearSharedPreferences(Context context) {

        sharedPreferences = context.getSharedPreferences(context.getResources().
                getString(R.string.app_type), Context.MODE_PRIVATE);
        // commit, unlike the apply calls elsewhere, writes synchronously and blocks until the file
        // is cleared.
        sharedPreferences.edit().clear().commit();
    }

    public static String getStringFromSharedPreferences(Context context, String key, String defaultSting) {
        sharedPreferences = context.getSharedPreferences(context.getResources().
                getString(R.string.app_type), Context.MODE_PRIVATE);
        return sharedPreferences.getString(key, defaultSting);
    }

    public static void saveBooleanInSharedPreferences(Context context, String key, boolean value) {
        sharedPreferences = context.getSharedPreferences(context.getResources().
                getString(R.string.app_type), Context.MODE_PRIVATE);
        sharedPreferences.edit().putBoolean(key, value).apply();
    }

    public static void saveParentToSharedPreferences(Context context, Parent value) {
        Gson gson = new Gson();
        sharedPreferences = context.getSharedPreferences(context.getResources().
                getString(R.string.app_type), Context.MODE_PRIVATE);
        String json = gson.toJson(value);

        sharedPreferences.edit().putString(USER_PROFILE, json).apply();
    }

    public static Parent getParentFromSharedPreferences(Context context) {
        Gson gson = new Gson();

        sharedPreferences = context.getSharedPreferences(context.getResources().
                getString(R.string.app_type), Context.MODE_PRIVATE);
        String json = sharedPreferences.getString(USER_PROFILE, "");

        // With no profile saved the JSON is "" and Gson returns null, so callers must handle a
        // null Parent; if a Staff was saved last, its matching fields are read into the Parent.
        return gson.fromJson(json, Parent.class);
    }

    public static void saveStaffToSharedPreferences(Context context, Staff value) {
        Gson gson = new Gson();
        sharedPreferences = context.getSharedPreferences(context.getResources().
                getString(R.string.app_type), Context.MODE_PRIVATE);
        String json = gson.toJson(value);

        sharedPreferences.edit().putString(USER_PROFILE, json).apply();
    }

    public static Staff getStaffFromSharedPreferences(Context context) {
        Gson gson = new Gson();

        sharedPreferences = context.getSharedPreferences(context.getResources().
                getString(R.string.app_type), Context.MODE_PRIVATE);
        String json = sharedPreferences.getString(USER_PROFILE, "");

        // Like the Parent reader, this returns null when nothing is saved and reads whichever
        // profile was written last.
        return gson.fromJson(json, Staff.class);
    }

    public static Boolean getBooleanFromSharedPreferences(Context context, String key) {
        sharedPreferences = context.getSharedPreferences(context.getResources().
                getString(R.string.app_type), Context.MODE_PRIVATE);
        // Missing keys read as false, so isLoggedIn and isHasProfile report false until their
        // flags are saved.
        return sharedPreferences.getBoolean(key, false);
    }

    public static boolean isLoggedIn(Activity activity) {
        return getBooleanFromSharedPreferences(activity, USER_LOGGED);
    }

    public static boolean isHasProfile(Activity activity) {
        return getBooleanFromSharedPreferences(activity, USER_HAS_PROFILE);
    }


    public static String getFullToken(Context activity) {

        String accessToken = getStringFromSharedPreferences(activity, ACCESS_TOKEN, null);
        String tokenType = getStringFromSharedPreferences(activity, TOKEN_TYPE, null);

        // String concatenation turns a missing value into the text "null": type "Bearer" and token
        // "abc" give "Bearer abc", but with nothing saved the result is "null null".
        return tokenType + " " + accessToken;
    }

    public static String getTokenWithoutBearer(Activity activity) {

        // Returns null, not an empty string, when no token is saved.
        return getStringFromSharedPreferences(activity, ACCESS_TOKEN, null);
    }

    // Appends the access token as the access_token query parameter
    public static String getFullImageUrl(Context mContext, String avatar) {

        // mContext must be an Activity; an application context makes this cast throw
        // ClassCastException.
        String accessToken = getTokenWithoutBearer((Activity) mContext);
        // Avatar "/a.png" with token "abc" gives "/a.png?access_token=abc"; with no token saved
        // the URL ends in "access_token=null".
        return avatar + "?" + Constants.APIParameters.ACCESS_TOKEN + accessToken;
    }
}
