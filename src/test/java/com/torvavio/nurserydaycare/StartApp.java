package com.torvavio.nurserydaycare;

import android.app.Activity;
import android.content.Intent;

import com.torvavio.nurserydaycare.parents.ui.splash.SplashActivity;

import org.junit.Test;

import static org.robolectric.Shadows.shadowOf;

/**
 * The README's start command: launches the app from its splash screen under Robolectric, with the nursery API
 * stand-in on this machine, and prints which screen it reaches.
 */
public class StartApp extends AppTest {

    @Test
    public void start() {
        Activity splash = start(SplashActivity.class);
        waitFor("the first screen", () -> shadowOf(splash).peekNextStartedActivity() != null);
        Intent next = shadowOf(splash).getNextStartedActivity();
        System.out.println("Nursery API stand-in at " + api.url());
        System.out.println("Screen reached: " + next.getComponent().getShortClassName());
    }
}
