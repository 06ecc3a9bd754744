/*
 * Declares the tab host's logout roles: the presenter deletes the device's notification
 * registration, and the view shows progress with a caller-supplied dialog, shows errors and can
 * finish.
 */
package com.torvavio.nurserydaycare.parents.ui.home;

import android.app.Activity;
import android.app.ProgressDialog;

public class MainTabSuperContract {

    interface View {

        void setProgressIndicator(Activity activity, boolean active, String message, ProgressDialog progressDialog);

        void showErrorMessage(String errorMessage);

        void finishActivity();
    }

    interface Presenter {

        void deleteUserNotification(Activity activity);
    }
}
