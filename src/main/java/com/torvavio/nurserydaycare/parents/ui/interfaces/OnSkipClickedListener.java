package com.torvavio.nurserydaycare.parents.ui.interfaces;

/**
 * Callback raised on skip; carries the user type as an int.
 */
public interface OnSkipClickedListener {
    void onSkipClickedListener(int userType);
}
