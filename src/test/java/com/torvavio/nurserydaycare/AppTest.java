package com.torvavio.nurserydaycare;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.torvavio.nurserydaycare.network.models.Parent;
import com.torvavio.nurserydaycare.utils.SharedPrefsUtils;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import nurseryapi.NurseryApiServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the screen tests: the app runs under Robolectric against the nursery API stand-in, which one
 * server per test run answers on this machine (the app reads its address from nursery.api.url and chat.api.url).
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected static final NurseryApiServer api;
    private static final AtomicInteger phones = new AtomicInteger(100);

    static {
        try {
            api = NurseryApiServer.start(0);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        System.setProperty("nursery.api.url", api.url());
        System.setProperty("chat.api.url", api.url());
    }

    /** A parent that the nursery registered, with a phone no other test uses. */
    protected static String newParent() {
        String phone = "+966555" + String.format("%06d", phones.incrementAndGet());
        api.addParent(phone, "هند", "خالد");
        return phone;
    }

    /** Signs the parent in as the verification screen would: a stored token, and the profile when it has one. */
    protected static void signIn(String phone, boolean withProfile) {
        String token = "t" + phone.substring(1);
        api.issueToken(token, phone);
        android.content.Context app = RuntimeEnvironment.getApplication();
        SharedPrefsUtils.saveStringInSharedPreference(app, "access_token", token);
        SharedPrefsUtils.saveStringInSharedPreference(app, "access_token_type", "bearer");
        SharedPrefsUtils.saveBooleanInSharedPreferences(app, "is_logged_in", true);
        if (withProfile) {
            api.parents.get(phone).addProperty("nationality", "سعودي");
            api.hasProfile.put(phone, true);
            SharedPrefsUtils.saveBooleanInSharedPreferences(app, "is_has_profile", true);
            SharedPrefsUtils.saveParentToSharedPreferences(app, new Gson().fromJson(api.parents.get(phone), Parent.class));
        }
    }

    /** Runs the main looper until the condition holds, while the server answers on its own threads. */
    protected static void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean())
                return;
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        fail("timed out waiting for " + what);
    }

    /**
     * Lets answers still on their way from the server reach the main looper before the test ends, so that none
     * lays out this test's screens while the next test is being set up.
     */
    @After
    public void settle() throws InterruptedException {
        for (int quiet = 0; quiet < 5; Thread.sleep(50)) {
            quiet = shadowOf(Looper.getMainLooper()).isIdle() ? quiet + 1 : 0;
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Waits for the screen that the activity starts next and brings it up, as the system would. */
    protected static <T extends Activity> T next(Activity from, Class<T> expected) {
        waitFor(expected.getSimpleName(), () -> shadowOf(from).peekNextStartedActivity() != null);
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    protected static <T extends Activity> T start(Class<T> screen) {
        return Robolectric.buildActivity(screen).setup().get();
    }

    protected static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        assertNotNull("view " + id, view);
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
