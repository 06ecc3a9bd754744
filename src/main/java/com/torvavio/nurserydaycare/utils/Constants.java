/*
 * Holds the string and int constants the app shares: preference keys, intent extra names, request
 * field names for the API, and codes for activity types, staff and parent roles, welcome steps and
 * service periods. SharedPrefsUtils reads SharedPreferencesKeys and APIParameters.ACCESS_TOKEN.
 * The nested classes group values by where they are used, so one name such as IMAGE_KEY,
 * ACCESS_TOKEN, TYPE or ID can carry different values and even different types in different
 * groups, and it must be qualified with its group.
 */
package com.torvavio.nurserydaycare.utils;

public class Constants {

    /**
     * Private, so the holder cannot be instantiated from outside and everything is reached
     * statically.
     */
    private Constants() {
    }

    public static class SharedPreferencesKeys {
        /**
         * Keys into the preference file that SharedPrefsUtils opens; USER_PROFILE holds the JSON
         * of either a Parent or a Staff, because both save methods write to it.
         */
        public final static String USER_LOGGED = "is_logged_in";
        public final static String ACCESS_TOKEN = "access_token";
        public final static String USER_HAS_PROFILE = "is_has_profile";
        public final static String TOKEN_TYPE = "access_token_type";
        public final static String USER_PROFILE = "saved_profile";
        public final static String VERIFICATION_CODE = "verification_code";

        public final static String APP_ID = "app_id";
    }

    public static class IntentsParameters {
        /**
         * Intent extra names; IMAGE_KEY, VIDEO_KEY and KID_REQUEST_CODE here are ints, unlike the
         * String IMAGE_KEY and VIDEO_KEY in APIParameters.
         */
        public final static String REPORT_KEY = "report_key";
        public final static String POST_KEY = "post_key";
        public final static String AD_KEY = "ad_key";
        public final static String MEDIA_KEY = "media_key";
        public final static int IMAGE_KEY = 888;
        public final static int VIDEO_KEY = 777;
        public final static int KID_REQUEST_CODE = 999;
        public final static String FULL_PHONE_NUMBER = "FullPhoneNumber";
        public final static String FRAGMENT_ORDER = "fragment_order";
    }

    public final static String NOTIFICATION_TOKEN = "notification_token";
    public final static String NOTIFICATION_REGISTEREDT_SERVER_ID = "server_id";

    public static class APIParameters {
        /**
         * Includes the trailing "=", so callers append the token directly after it with no
         * separator of their own.
         */
        public static final String ACCESS_TOKEN = "access_token=";
        public final static String AUTHORIZATION = "Authorization";
        public final static String USERNAME = "Username";
        public final static String PASSWORD = "Password";
        public final static String GRANT_TYPE = "grant_type";
        public final static String GRANT_TYPE_VALUE = "password";
        public final static String ISACTIVE = "IsActive";
        /**
         * String form of the same 1 that the top-level int BRANCH_ID holds.
         */
        public final static String BRANCH_ID_VALUE = "1";

        public final static String BRANCH_ID = "BranchId";

        public final static String NATIONALITY = "Nationality";
        public final static String FIRSTNAME = "FirstName";
        public final static String LASTNAME = "LastName";
        public final static String URL = "Url";
        public final static String NAME = "Name";
        public final static String EMAIL = "Email";
        public final static String PHONENUMBERS = "PhoneNumbers";
        public final static String PHONE_NUMBER = "PhoneNumber";
        public final static String COUNTRY_CODE = "CountryCode";
        public final static String CONFIRMATION_TOKEN = "ConfirmationToken";
        public static final String ORGANIZATION_ID = "OrganizationId";
        public final static String ID = "Id";
        /**
         * Same value as ISACTIVE, so either constant yields the key "IsActive".
         */
        public final static String IS_ACTIVE_KEY = "IsActive";

        public final static String ADDITIONAL_SETTINGS = "additionalSettings";
        public final static String GENDER = "Gender";
        public final static String ADDRESS = "Address";
        public final static String DATE_OF_BIRTH = "DateOfBirth";
        public final static String AVATAR = "Avatar";
        public final static String CHAT_APP_ID = "chatAppId";


        public final static String PLATFORM_KEY = "Platform";
        public final static String PLATFORM_ANDROID = "Google";

        public final static String CHILD_ID_KEY = "ChildId";
        public final static String ACTIVITY_ID_KEY = "ActivityId";
        public final static String DESCRIPTION_KEY = "Description";
        public final static String IMAGE_KEY = "Image";
        public final static String VIDEO_KEY = "Video";
        /**
         * Same string as DESCRIPTION_KEY; the two are interchangeable.
         */
        public final static String DESCRIPTION = "Description";
        public final static String APP_ID_KEY = "AppId";
        public final static String HANDLE_KEY = "Handle";

        public final static String MOOD_ID_KEY = "MoodId";
        public final static String STATUS_KEY = "Status";
        public final static String TIME_KEY = "Time";

        public final static String START_KEY = "Start";
        public final static String END_KEY = "End";
    }

    public static class ActivitiesConstants {
        /**
         * Activity type codes are the String digits "1" to "5", so comparisons with them need
         * equals rather than ==.
         */
        public final static String TYPE = "activities_types";

        public final static String DRINKING = "1";
        public final static String EATING = "2";
        public final static String TOILET = "3";
        public final static String SLEEPING = "4";
        public final static String ROOM = "5";
    }

    public static class StaffConstants {
        /**
         * Same value as the top-level STAFF_TYPE, so both constants name the same key.
         */
        public final static String TYPE = "staff_type";
        public static final String STAFF = "staff_object";
        public static final String ID = "ID";
        public static final String CAMERA = "camera_object";
        public static final String KID = "kid_object";
        public static final String KID_ACTIVITIES = "activities_list";
        public static final String PARENT = "parent_object";
        public static final String MOODS = "moods_list";
        public static final String PARENT_ID = "PARENT_ID";
        public static final String PARENT_NAME = "PARENT_NAME";

        //Staff Types
        public static final int NANNY = 123;
        public static final int SUPERVISOR = 124;
        public static final int ADMIN = 125;


        public static final int FATHER = 250;
        public static final int MOTHER = 251;
    }

    public static class ParentConstants {
        /**
         * Consecutive from 0, so these can serve as zero-based positions of the welcome steps.
         */
        public final static int FIRST_WELCOME = 0;
        public final static int SECOND_WELCOME = 1;
        public final static int LAST_WELCOME = 2;
    }

    public static class ServicesConstants {
        public final static String TYPE = "service_type";

        /**
         * Service periods run from 1 to 3; no period uses 0.
         */
        public final static int MONTHLY = 1;
        public final static int WEEKLY = 2;
        public final static int DAILY = 3;
    }

    public final static String BASE_URL = "https://api.nursery-app.example";
    public final static String FONT_LAMAR = "lamar.ttf";
    public final static String KEY_COUNTRY_IMAGE = "country_image";
    public final static String KEY_COUNTRY_NAME = "country_name";
    public final static String KEY_COUNTRY_CODE = "country_code";
    public static final String STAFF_TYPE = "staff_type";
    public static final String WEBSITE = "http://www.nursery-app.example/?lang=en";

    /**
     * Int counterparts of APIParameters.BRANCH_ID_VALUE; ORGANIZATION_ID has the same value, 1.
     */
    public static final int BRANCH_ID = 1;
    public static final int ORGANIZATION_ID = 1;




    /**
     * Unlike the rest these are not final, so they are not compile-time constants and cannot serve
     * as switch case labels.
     */
    public static String KEY_APP_TYPE = "AppType";
    public static String KEY_IS_DEV = "IsDev";
}
