/*
 * Pairs the screen's display callbacks with the actions its presenter accepts. The view shows
 * nationalities, progress, errors and the home screen, while the listener loads nationalities,
 * saves the profile and fetches the parent profile.
 */
package com.torvavio.nurserydaycare.parents.ui.create.profile;

import android.app.ProgressDialog;

import java.util.LinkedHashMap;

interface CompleteProfileContract {

    interface View {
        void showNationalities(String[] nationalities);

        void setProgressIndicator(boolean active, String apiCallName, ProgressDialog progressDialog);

        void showErrorMessage(String message);

        void openHomeScreen();
    }

    interface UserActionsListener {
        void loadNationalities();

        void saveUserProfile(String nationality, String address, LinkedHashMap<String, Object> contactNumbers);

        void getParentProfile();

    }
}
