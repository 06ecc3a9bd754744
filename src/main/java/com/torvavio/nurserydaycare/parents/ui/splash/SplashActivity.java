/*
 * Launcher screen. It shows the splash layout, starts the push registration service and lets
 * SplashPresenter open the first real screen (main tabs, welcome pager or start screen), which
 * clears the history so this screen is not returned to.
 */
package com.torvavio.nurserydaycare.parents.ui.splash;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.torvavio.nurserydaycare.notifications.RegistrationIntentService;
import com.torvavio.nurserydaycare.parents.R;

public class SplashActivity extends AppCompatActivity {

    private SplashContract.UserActionsListener mActionListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        startService(new Intent(this, RegistrationIntentService.class));

        mActionListener = new SplashPresenter(this);
        mActionListener.checkLoggedIn();
    }
}
