/*
 * Screen where the user enters the code sent to their phone number, which arrives in the
 * "FullPhoneNumber" extra. Verify sends the number and the entered pin to the presenter when a
 * network is available. Resend restarts the countdown and asks for a new SMS. The presenter calls
 * back through the View methods to enable and relabel the resend button, show progress and errors,
 * and open the welcome or home screen. The countdown starts on every resume and is cancelled on
 * every pause.
 */
package com.torvavio.nurserydaycare.parents.ui.verification;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Toast;

import butterknife.BindView;

import com.torvavio.nurserydaycare.parents.R;
import com.torvavio.nurserydaycare.parents.ui.base.BaseActivity;
import com.torvavio.nurserydaycare.parents.ui.home.MainTabsSuperActivity;
import com.torvavio.nurserydaycare.parents.ui.welcome_pager.WelcomePagerActivity;
import com.torvavio.nurserydaycare.ui.custom.LamarAppCompatButton;
import com.torvavio.nurserydaycare.ui.custom.LamarAppCompatTextView;
import com.torvavio.nurserydaycare.ui.custom.PinEntryView;
import com.torvavio.nurserydaycare.utils.Utils;

public class VerificationActivity extends BaseActivity implements VerificationContract.View {
    @BindView(R.id.btnVerify)
    LamarAppCompatButton btnVerify;
    @BindView(R.id.btnResend)
    LamarAppCompatButton btnResend;
    @BindView(R.id.pinEntryRegistration)
    PinEntryView pinEntryRegistration;
    @BindView(R.id.tvPhoneNumber)
    LamarAppCompatTextView tvPhoneNumber;
    /**
     * One minute in milliseconds, used as the countdown length when none has been recorded yet.
     */
    private final long MINUTE_VALUE = 60000;
    /**
     * Zero means no length has been recorded. onResume replaces it with a minute, and nothing in
     * this class sets it back to zero.
     */
    private long countDownValue = 0;
    private CountDownTimer countDownTimer;

    private VerificationContract.UserActionsListener userActionsListener;

    String phoneNumber;

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_verification;
    }

    @Override
    protected void afterInflation(Bundle savedInstanceState) {
        userActionsListener = new VerificationPresenter(this);
        phoneNumber = getIntent().getExtras().getString("FullPhoneNumber");
        // The leading left-to-right mark keeps the phone number in left-to-right order when it
        // sits inside right-to-left text.
        tvPhoneNumber.setText("\u200e" + phoneNumber);
        btnVerify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When offline, a short toast is shown instead, so the presenter is only asked to
                // verify while a network is available.
                if (Utils.isNetworkAvailable(VerificationActivity.this))
                    userActionsListener.verifyPinNumber(phoneNumber, pinEntryRegistration.getText().toString());
                else
                    Toast.makeText(VerificationActivity.this, R.string.internet_connection_error, Toast.LENGTH_SHORT)
                            .show();
            }
        });
        btnResend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The countdown restarts with the stored length before the new SMS is requested.
                userActionsListener.setUpAndStartCountDownTimer(countDownTimer, countDownValue);
                userActionsListener.resendSMS(phoneNumber);
            }
        });
        // progressDialog is not declared here and comes from the superclass; it is created once
        // the views are bound and handed to setProgressIndicator by the caller.
        progressDialog = new ProgressDialog(VerificationActivity.this);

    }

    @Override
    protected int setToolbarTitle() {
        return R.string.activation_code;
    }

    @Override
    protected boolean viewBackButton() {
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The first resume sets a one-minute length. Each later resume starts again from the full
        // 60000, because the value is never lowered in this class.
        if (countDownValue == 0) {
            countDownValue = MINUTE_VALUE;
        }
        userActionsListener.setUpAndStartCountDownTimer(countDownTimer, countDownValue);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Cancelling on pause stops the timer while the activity is paused; onResume starts it
        // again from the stored length.
        userActionsListener.cancelCountDownTimer();
    }

    @Override
    public void setProgressIndicator(boolean active, String message, ProgressDialog progressDialog) {
        Utils.showProgressIndicator(this, progressDialog, active, message);
    }

    @Override
    public void enableButton(boolean enable) {
        // Only the resend button is toggled; Verify stays enabled throughout.
        if (enable)
            btnResend.setEnabled(true);
        else
            btnResend.setEnabled(false);
    }

    @Override
    public void setButtonText(String text) {
        btnResend.setText(text);
    }

    @Override
    public void showErrorMessage(String message) {
        Utils.showMessageShortToast(this, message);
    }

    @Override
    public void openWelcomeScreen() {
        // Both navigation methods go through Utils.openActivityWithClearedHistory; they differ
        // only in the target screen.
        Utils.openActivityWithClearedHistory(this, WelcomePagerActivity.class);
    }

    @Override
    public void openHomeScreen() {
        Utils.openActivityWithClearedHistory(this, MainTabsSuperActivity.class);
    }
}
