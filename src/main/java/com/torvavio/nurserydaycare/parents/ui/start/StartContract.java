/*
 * Lists the two actions the start screen forwards to its presenter: logging in and visiting the
 * website.
 */
package com.torvavio.nurserydaycare.parents.ui.start;

public interface StartContract {
    interface UserActionsListener {
        void login();

        void visitWebsite();
    }
}
