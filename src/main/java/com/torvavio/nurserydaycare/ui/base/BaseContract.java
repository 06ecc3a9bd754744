/*
 * Defines the minimal contracts shared by screens: a view shows errors and progress and exposes a
 * context of type C, while a presenter has no required methods.
 */
package com.torvavio.nurserydaycare.ui.base;

import android.app.Activity;
import android.app.ProgressDialog;

public interface BaseContract {
    interface View<C> {
        void showErrorMessage(String message);
        void setProgressIndicator(Activity activity,
                                  boolean active,
                                  String message,
                                  ProgressDialog progressDialog);
        C getViewContext();


    }

    interface Presenter {
    }
}
