/*
 * Defines the two sides of the verification screen's presenter split. UserActionsListener is what
 * the activity calls: resending the code, checking the pin, and starting or cancelling the resend
 * countdown; it also has profile, token, app-id and notification steps that the activity does not
 * call. View is what the presenter calls back to update the resend button, show progress or
 * errors, and open the next screen.
 */
package com.torvavio.nurserydaycare.parents.ui.verification;

import android.app.ProgressDialog;
import android.os.CountDownTimer;

public interface VerificationContract {


    interface UserActionsListener {
        void resendSMS(String phoneNumber);

        void verifyPinNumber(String phoneNumber, String pinNumber);

        void setUpAndStartCountDownTimer(CountDownTimer countDownTimer, long initialTime);

        void cancelCountDownTimer();

        void hasProfile();

        void getParentProfile();

        void callGetToken(String userName, String password);

        void getAppId();

        void getNotifications();
    }

    interface View {

        /**
         * The caller supplies the dialog to show or hide, together with the message.
         */
        void setProgressIndicator(boolean active, String message, ProgressDialog progressDialog);

        void showErrorMessage(String message);

        void enableButton(boolean enable);

        void setButtonText(String text);

        void openWelcomeScreen();

        void openHomeScreen();

    }
}
