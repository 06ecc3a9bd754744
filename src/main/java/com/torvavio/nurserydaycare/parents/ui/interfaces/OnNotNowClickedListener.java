/*
 * Single-method callback fired when the user declines with "not now".
 */
package com.torvavio.nurserydaycare.parents.ui.interfaces;

public interface OnNotNowClickedListener {
    void onNotNowClickedListener();
}
