package com.torvavio.nurserydaycare;

import android.content.Intent;
import android.os.Looper;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import com.torvavio.nurserydaycare.parents.R;
import com.torvavio.nurserydaycare.parents.ui.create.profile.CompleteProfileActivity;
import com.torvavio.nurserydaycare.parents.ui.home.MainTabsSuperActivity;
import com.torvavio.nurserydaycare.parents.ui.login.LoginActivity;
import com.torvavio.nurserydaycare.parents.ui.start.StartActivity;
import com.torvavio.nurserydaycare.parents.ui.verification.VerificationActivity;
import com.torvavio.nurserydaycare.parents.ui.welcome_pager.WelcomePagerActivity;
import com.torvavio.nurserydaycare.utils.SharedPrefsUtils;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import nurseryapi.NurseryApiServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Sign-in from the start screen: login by phone, SMS verification, welcome pager and complete profile. */
public class SignInTest extends AppTest {

    private LoginActivity login() {
        StartActivity startScreen = start(StartActivity.class);
        click(startScreen, R.id.btnLogin);
        return next(startScreen, LoginActivity.class);
    }

    /**
     * The login screen shows the country code in its own field ("+966", as asserted in the
     * short-number test), so `substring(4)` drops the first four characters of the full number and
     * types only the local part.
     */
    private VerificationActivity verification(String phone) {
        LoginActivity login = login();
        ((EditText) login.findViewById(R.id.etPhoneNumber)).setText(phone.substring(4));
        click(login, R.id.btnNext);
        return next(login, VerificationActivity.class);
    }

    private void enterCode(VerificationActivity verification, String code) {
        ((EditText) verification.findViewById(R.id.pinEntryRegistration)).setText(code);
        click(verification, R.id.btnVerify);
    }

    @Test
    public void startScreenOpensLoginAndTheWebsite() {
        StartActivity startScreen = start(StartActivity.class);
        click(startScreen, R.id.btnVisitWebsite);
        // The website button is expected to start a browser view intent rather than an app screen,
        // so its action and data string are checked before moving on to the login button.
        Intent browser = shadowOf(startScreen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("http://www.nursery-site.example/?lang=en", browser.getDataString());
        click(startScreen, R.id.btnLogin);
        next(startScreen, LoginActivity.class);
    }

    @Test
    public void loginRejectsAnEmptyOrShortNumberAndSendsNothing() {
        LoginActivity login = login();
        assertEquals("+966", ((EditText) login.findViewById(R.id.tvCountryCode)).getText().toString());
        EditText number = login.findViewById(R.id.etPhoneNumber);
        // Pressing Next with the field empty must set an error. The error is then cleared so the
        // second assertion proves that "1234" raised a fresh one. No activity may start in either
        // case.
        click(login, R.id.btnNext);
        assertNotNull(number.getError());
        number.setText("1234");
        number.setError(null);
        click(login, R.id.btnNext);
        assertNotNull(number.getError());
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void aValidNumberSendsTheCodeAndOpensVerification() {
        String phone = newParent();
        VerificationActivity verification = verification(phone);
        assertEquals(phone, verification.getIntent().getStringExtra("FullPhoneNumber"));
        assertNotNull(api.smsCode(phone));
    }

    @Test
    public void anUnknownNumberShowsTheServersMessage() {
        LoginActivity login = login();
        ((EditText) login.findViewById(R.id.etPhoneNumber)).setText("599999999");
        click(login, R.id.btnNext);
        // The unknown number gets the server's error text as a toast, which is polled because the
        // reply comes back off the main thread.
        waitFor("the error", () -> "رقم الجوال غير مسجل لدى الحضانة".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void resendCountsDownThenAsksForANewCode() {
        String phone = newParent();
        VerificationActivity verification = verification(phone);
        Button resend = verification.findViewById(R.id.btnResend);
        assertFalse(resend.isEnabled());
        // Advancing the main looper by 61 seconds runs the resend countdown out, which re-enables
        // the button with its resend label.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertTrue(resend.isEnabled());
        assertEquals(verification.getString(R.string.resend_ver_code), resend.getText().toString());
        // A sentinel code is stored so the wait below can tell that pressing resend made the
        // server issue a new code.
        api.smsCodes.put(phone, "sent before");
        resend.performClick();
        assertFalse(resend.isEnabled());
        waitFor("a new code", () -> !"sent before".equals(api.smsCode(phone)));
    }

    @Test
    public void theRightCodeSignsInAndOpensTheWelcomePagerWithoutAProfile() {
        String phone = newParent();
        VerificationActivity verification = verification(phone);
        enterCode(verification, api.smsCode(phone));
        next(verification, WelcomePagerActivity.class);
        assertTrue(SharedPrefsUtils.isLoggedIn(verification));
        // The chat app id, access token and push registration are saved after the pager has
        // already opened, so each is awaited. The stored token must map to this phone in
        // `api.tokens`.
        waitFor("the app id", () -> NurseryApiServer.CHAT_APP_ID.equals(
                SharedPrefsUtils.getStringFromSharedPreferences(verification, "app_id", null)));
        assertEquals(phone, api.tokens.get(SharedPrefsUtils.getStringFromSharedPreferences(verification, "access_token", null)));
        // `server_id` is checked for null first so `notifications.get` is only asked once the app
        // has stored an id. The registration must then carry a "handle".
        waitFor("the push registration", () -> SharedPrefsUtils.getStringFromSharedPreferences(verification, "server_id", null) != null
                && api.notifications.get(SharedPrefsUtils.getStringFromSharedPreferences(verification, "server_id", null)).has("handle"));
    }

    @Test
    public void theRightCodeOpensTheMainTabsWithAProfileAndLaterRefreshesAnExpiredToken() {
        String phone = newParent();
        // Marking the phone as having a profile makes a correct code lead to the main tabs instead
        // of the welcome pager.
        api.hasProfile.put(phone, true);
        VerificationActivity verification = verification(phone);
        enterCode(verification, api.smsCode(phone));
        next(verification, MainTabsSuperActivity.class);
        waitFor("the stored parent", () -> SharedPrefsUtils.getParentFromSharedPreferences(verification) != null);
        assertEquals(phone, SharedPrefsUtils.getParentFromSharedPreferences(verification).getPhoneNumber());
        // the token expires: the request is answered after a refresh with the sign-in code
        synchronized (api) {
            // Removing every token that maps to this phone, under `api`'s lock, makes the app's
            // stored token unknown to the server. The profile save can then only succeed after a
            // refresh, and the token stored afterwards must map back to the phone.
            api.tokens.values().removeIf(phone::equals);
        }
        CompleteProfileActivity profile = start(CompleteProfileActivity.class);
        ((EditText) profile.findViewById(R.id.etAddress)).setText("جدة");
        click(profile, R.id.btnSave);
        next(profile, MainTabsSuperActivity.class);
        assertEquals("جدة", api.parents.get(phone).get("address").getAsString());
        assertEquals(phone, api.tokens.get(SharedPrefsUtils.getStringFromSharedPreferences(profile, "access_token", null)));
    }

    @Test
    public void aWrongCodeShowsTheServersMessageAndStays() {
        String phone = newParent();
        VerificationActivity verification = verification(phone);
        // Picks a code guaranteed to differ from the real one: "0000", or "1111" when the real
        // code happens to be "0000".
        enterCode(verification, "0000".equals(api.smsCode(phone)) ? "1111" : "0000");
        waitFor("the error", () -> "رمز التحقق غير صحيح".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(verification).getNextStartedActivity());
        assertFalse(SharedPrefsUtils.isLoggedIn(verification));
    }

    @Test
    public void welcomePagerSkipsAndOpensNotNowOrCompleteProfile() {
        signIn(newParent(), false);
        WelcomePagerActivity pager = start(WelcomePagerActivity.class);
        android.support.v4.view.ViewPager pages = pager.findViewById(R.id.pager);
        pages.findViewById(R.id.btnSkip).performClick();
        assertEquals(1, pages.getCurrentItem());
        // Skip moves to page index 1. The jump to index 2 is done without animation, and idling
        // the looper settles the pager so the third page's buttons can be clicked.
        pages.setCurrentItem(2, false);
        shadowOf(Looper.getMainLooper()).idle();
        click(pager, R.id.btnCompleteProfile);
        next(pager, CompleteProfileActivity.class);
        click(pager, R.id.btnNotNow);
        next(pager, MainTabsSuperActivity.class);
    }

    @Test
    public void completeProfileSavesAndOpensTheMainTabs() {
        String phone = newParent();
        signIn(phone, false);
        CompleteProfileActivity profile = start(CompleteProfileActivity.class);
        Spinner nationalities = profile.findViewById(R.id.spinnerNationalities);
        String[] all = profile.getResources().getStringArray(R.array.nationalities);
        // The spinner must offer exactly the nationalities array. Selecting index 2 must end up as
        // the stored parent's nationality, `all[2]`.
        assertEquals(all.length, nationalities.getCount());
        nationalities.setSelection(2);
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) profile.findViewById(R.id.etAddress)).setText("الرياض، حي النخيل");
        click(profile, R.id.btnSave);
        next(profile, MainTabsSuperActivity.class);
        waitFor("the stored parent", () -> SharedPrefsUtils.getParentFromSharedPreferences(profile) != null);
        assertEquals(all[2], SharedPrefsUtils.getParentFromSharedPreferences(profile).getNationality());
        assertEquals("الرياض، حي النخيل", api.parents.get(phone).get("address").getAsString());
        // A successful save also records locally that the parent now has a profile, which is what
        // later routing reads.
        assertTrue(SharedPrefsUtils.isHasProfile(profile));
    }

    @Test
    public void completeProfileShowsTheServersError() {
        signIn(newParent(), false);
        CompleteProfileActivity profile = start(CompleteProfileActivity.class);
        ((EditText) profile.findViewById(R.id.etName1)).setText("خالد");
        click(profile, R.id.btnSave);
        waitFor("the error", () -> "رقم جوال خالد مطلوب".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(profile).getNextStartedActivity());
    }
}
