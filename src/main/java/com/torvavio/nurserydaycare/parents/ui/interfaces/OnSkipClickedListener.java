package com.torvavio.nurserydaycare.parents.ui.interfaces;

/**
 * Callback raised on skip; carries the index of the welcome page that was skipped.
 */
public interface OnSkipClickedListener {
    void onSkipClickedListener(int fragmentNumber);
}
