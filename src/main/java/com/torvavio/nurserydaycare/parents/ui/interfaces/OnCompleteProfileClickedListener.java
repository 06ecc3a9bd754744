/*
 * Callback fired when the user chooses to complete their profile.
 */
package com.torvavio.nurserydaycare.parents.ui.interfaces;

public interface OnCompleteProfileClickedListener {
    void onCompleteProfileClickedListener();
}
