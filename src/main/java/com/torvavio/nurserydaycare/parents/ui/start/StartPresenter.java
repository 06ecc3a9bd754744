/*
 * Carries out the start screen's actions with the activity it was given. login opens
 * LoginActivity, and visitWebsite opens a fixed address in the browser through
 * Utils.openUrlInBrowser.
 */
package com.torvavio.nurserydaycare.parents.ui.start;

import android.app.Activity;

import com.google.common.base.Preconditions;
import com.torvavio.nurserydaycare.parents.ui.login.LoginActivity;
import com.torvavio.nurserydaycare.utils.Utils;

class StartPresenter implements StartContract.UserActionsListener {

    private Activity activity;

    StartPresenter(Activity activity) {
        // checkNotNull throws at construction when no activity is given, so neither action ever
        // runs with a null activity.
        this.activity = Preconditions.checkNotNull(activity);
    }

    @Override
    public void login() {
        Utils.openActivity(activity, LoginActivity.class);
    }

    @Override
    public void visitWebsite() {
        String url = "http://www.nursery-site.example/?lang=en";
        Utils.openUrlInBrowser(activity, url);
    }
}
