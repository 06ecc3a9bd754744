/*
 * Routes the app from the splash to its first screen, based on two flags read from shared
 * preferences. Every target is opened through the same helper,
 * openActivityWithClearedHistoryWithoutAnimation.
 */
package com.torvavio.nurserydaycare.parents.ui.splash;

import android.app.Activity;

import com.google.common.base.Preconditions;
import com.torvavio.nurserydaycare.parents.ui.home.MainTabsSuperActivity;
import com.torvavio.nurserydaycare.parents.ui.start.StartActivity;
import com.torvavio.nurserydaycare.parents.ui.welcome_pager.WelcomePagerActivity;
import com.torvavio.nurserydaycare.utils.SharedPrefsUtils;
import com.torvavio.nurserydaycare.utils.Utils;

public class SplashPresenter implements SplashContract.UserActionsListener {

    private Activity activity;

    SplashPresenter(Activity activity) {
        this.activity = Preconditions.checkNotNull(activity);
    }

    @Override
    public void checkLoggedIn() {
        // Both flags are unboxed in the if tests below. Logged in with a profile goes to the main
        // tabs, and logged in without one goes to the welcome pager. Not logged in goes to the
        // start screen, whatever the profile flag holds.
        Boolean isLoggedIn = SharedPrefsUtils.isLoggedIn(activity);
        Boolean isHasProfile = SharedPrefsUtils.isHasProfile(activity);
        if (isLoggedIn) {
            if (isHasProfile)
                Utils.openActivityWithClearedHistoryWithoutAnimation(activity, MainTabsSuperActivity.class);
            else
                Utils.openActivityWithClearedHistoryWithoutAnimation(activity, WelcomePagerActivity.class);
        } else
            Utils.openActivityWithClearedHistoryWithoutAnimation(activity, StartActivity.class);
    }
}
