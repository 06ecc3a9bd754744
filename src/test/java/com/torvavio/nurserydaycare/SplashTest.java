/*
 * Checks the splash screen's three routes: no stored login leads to the start screen, and a
 * signed-in parent goes to the main tabs or the welcome pager depending on the second argument to
 * `signIn`, the profile flag. Each test passes only if `next` finds that screen started from the
 * splash.
 */
package com.torvavio.nurserydaycare;

import com.torvavio.nurserydaycare.parents.ui.home.MainTabsSuperActivity;
import com.torvavio.nurserydaycare.parents.ui.splash.SplashActivity;
import com.torvavio.nurserydaycare.parents.ui.start.StartActivity;
import com.torvavio.nurserydaycare.parents.ui.welcome_pager.WelcomePagerActivity;

import org.junit.Test;

/** The splash screen routes by the stored login. */
public class SplashTest extends AppTest {

    @Test
    public void noStoredLoginOpensTheStartScreen() {
        next(start(SplashActivity.class), StartActivity.class);
    }

    @Test
    public void loggedInWithAProfileOpensTheMainTabs() {
        signIn(newParent(), true);
        next(start(SplashActivity.class), MainTabsSuperActivity.class);
    }

    @Test
    public void loggedInWithoutAProfileOpensTheWelcomePager() {
        signIn(newParent(), false);
        next(start(SplashActivity.class), WelcomePagerActivity.class);
    }
}
