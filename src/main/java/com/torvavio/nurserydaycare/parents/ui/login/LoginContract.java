/*
 * Pairs the login screen with its presenter: the presenter loads countries and checks a phone
 * number, and it drives the view's progress dialogs, country list, errors and move to
 * verification.
 */
package com.torvavio.nurserydaycare.parents.ui.login;

import android.app.ProgressDialog;

import java.util.ArrayList;
import java.util.HashMap;

public interface LoginContract {

    interface View {
        void setProgressIndicator(boolean active, String message, ProgressDialog progressDialog);

        void showCountries(ArrayList<HashMap<String, Object>> countries);

        void showErrorMessage(String message);

        void openVerificationView(String phoneNumber);
    }

    interface UserActionsListener {
        void loadCountries();

        void next(String stringPhoneNumber);
    }
}
