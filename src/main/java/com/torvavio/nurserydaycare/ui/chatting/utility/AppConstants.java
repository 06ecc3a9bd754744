/*
 * Holds the chat feature's shared constants: server endpoints, HTTP header names and values, log
 * tags, preference keys, date patterns, timing values and integer codes. It also has one helper
 * that checks a user name against the parent stored in shared preferences. The endpoint strings
 * are built once at class load from BASE_URL, which comes from the chat.api.url system property or
 * else the default shown. The class is a singleton with a private constructor, though every member
 * except appConstants is static.
 */
package com.torvavio.nurserydaycare.ui.chatting.utility;

import android.app.Activity;

import com.torvavio.nurserydaycare.network.models.Parent;
import com.torvavio.nurserydaycare.utils.SharedPrefsUtils;

public class AppConstants {

    public static final String BASE_URL = System.getProperty("chat.api.url", "https://chat-service.example");
    /**
     * Derived URLs are plain concatenation with no separator handling, so for a base B, TOKEN_URL
     * is B followed by /api/account/token, and a trailing slash on B would be doubled.
     */
    public static final String URL = BASE_URL + "/api";
    public static final String TOKEN_URL = URL + "/account/token";
    public static final String AVATAR_URL = URL + "/account/avatar";
    public static final String CHAT_URL = BASE_URL;
    public static final String HUB_PROXY = "Chat";

    public static final String ACCESS_TOKEN_KEY = "access_token";
    public static final String TOKEN_KEY = "token";
    public static final String CONTENT_TYPE_KEY = "Content-Type";
    public static final String AUTHORIZATION_KEY = "Authorization";
    /**
     * Despite the KEY suffix, this holds the grant value password, not a parameter name.
     */
    public static final String GRANT_TYPE_KEY = "password";
    public static final String CONTENT_TYPE_JSON_VALUE = "application/json";
    public static final String CONTENT_TYPE_URLENCODED_VALUE="application/x-www-form-urlencoded";
    public static final String AVATAR_KEY = "avatar";
    public static final String LOG_APP_TAG = "TORVAVIO_LOG";
    public static final String LOG_ERROR_TAG = "** ERROR **";
    public static final String LOG_RESPONSE_TAG = "** API Response **";
    public static final String LOG_SUCCESS_TAG = "** Success **";
    public static final String MODEL_PROFILE = "profile";

    public static final int WELCOME_SECREEN_DISPLAY_KEY = 3000; // 3 seconds
    public static final long SEARCH_DELAY=300L;
    public static final int DELAY_MS_KEY = 1000;
    public static final int PERIOD_MS_KEY = 5000;
    public static final int DELAY_TYPING = 7000;

    /**
     * Preference fields for shared data on device storage
     */
    public static final String PREF_SELECTED_WORKSPACE = "selected_workspace";
    public static final String PREF_SELECTED_FUNCTION_ID = "SELECTED_FUNCTION_ID";
    public static final String PREF_SELECTED_WORKSPACES_ID = "SELECTED_WORKSPACES_ID";
    public static final String PREF_ORGANIZATIONS_ARR = "organizations_arr";
    public static final String PREF_DEPTS_ARR = "depts_arr";

    public static final String PREF_REGISTERED_DEVICE_ID = "DEV_REGISTERED_ID";
    public static final String PREF_DEVICE_NOTI_TOKEN = "DEV_NOT_TKN";

    /**
     * The default is the text -1, not an int, so it matches only string preference values.
     */
    public static final String PREF_DEFAULTVALUE = "-1";

    public static final String COUNTRY_CODE_KEY="COUNTRY_CODE";
    public static final String MOBILE_NUMBER_KEY="MOBILE_NUMBER";

    public static final String PREF_MAIN_ACTIVITY_ORGS="MAINACTIVITY_ORGS";
    public static final String PREF_MAIN_ACTIVITY_DEPT="MAINACTIVITY_DEPTS";
    public static final String PREF_MAIN_ACTIVITY_USERINFO="MAINACTIVITY_USERINFO";

    public static final String ORGANIZATION_ID_KEY = "organization_ID";
    /**
     * Parse date pattern & Birthday pattern===>
     */
    public static final String DATE_PATTERN = "yyyy-MM-dd'T'HH:mm:ssZ";
    public static final String BIRTHDAY_PATTERN = "MM/dd/yyyy";
    /**
     *Date patterns in Chat Screen===>
     */
    public static final String OLD_DATE_PATTERN= "MMM dd, yyyy";
    /**
     * In both chat patterns MMM is the short month name; here hh is the 12-hour clock and aa the
     * AM/PM marker, so the marker is what tells morning from afternoon.
     */
    public static final String NEW_DATE_PATTERN= "MMM dd, hh:mm aa";

    // 2 minutes
    public static final int DEFAULT_TIMEOUT = 120000 ;

    /**
     * The codes are 1020 to 1024 and 1030 to 1031, all distinct; a new code must not reuse any of
     * them.
     */
    public static final int REQUEST_CAMERA = 1020;
    public static final int SELECT_FILE = 1021;
    public static final int SELECT_AUDIO= 1022;
    public static final int REQUEST_VID = 1023;
    public static final int SELECT_PHOTO=1024;
    public static final int REQUEST_INVOKE_ROOM=1030;
    public static final int SELECT_PHONE_NUMBER=1031;

    public static final String APP_SD_FOLDER="/nursery/files/";
    /**
     * /////////////////////////////////
     * ////////////////////  chat service
     * ///////////////////////////////
     */
    public static final String GET_SEARCHUSERS = BASE_URL + "/api/Users/SearchUsers?criteria=";
    public static final String POST_FORWARD_MESSAGES = BASE_URL + "/api/Chats/ForwardMessages";
    /**
     * This URL and GET_SEARCHUSERS end in an open query parameter (roomName=, criteria=), so the
     * value has to be appended directly to the string.
     */
    public static final String POST_UPLOADFILE=BASE_URL + "/api/Chats/UploadFile?roomName=";
    /**
     * Unlike the other endpoints, this has no BASE_URL or /api prefix; it is a relative path
     * ending in attachmentId=.
     */
    public static final String GET_UPLOADED_FILES="/Chats/Stream?attachmentId=";

    /**
     * Parameters for Pagination & Condition Filter===>
     */
    public static final int ITEMS_PER_PAGE = 10;

    // Class variables
    private static final AppConstants ourInstance = new AppConstants();
    /**
     * appConstants just refers back to this same singleton object.
     */
    AppConstants appConstants = this;

    private AppConstants() {
    }


    public static AppConstants getInstance() {
        return ourInstance;
    }

    /**
     * Reads the stored parent on every call and compares its phone number with userName ignoring
     * case, so userName is treated as a phone number; a match in any letter case returns true.
     */
    public static boolean isThatMe(Activity mActivity, String userName) {
        Parent parent=SharedPrefsUtils.getParentFromSharedPreferences(mActivity);
        if (parent.getPhoneNumber().equalsIgnoreCase(userName)) {
            return true;
        }
        return false;
    }


}
