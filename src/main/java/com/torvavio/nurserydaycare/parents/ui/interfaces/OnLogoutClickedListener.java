/*
 * Single-method callback fired when the user chooses to log out.
 */
package com.torvavio.nurserydaycare.parents.ui.interfaces;

public interface OnLogoutClickedListener {
    void onLogoutClickedListener();
}
