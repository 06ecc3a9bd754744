/*
 * Declares the one action a splash presenter offers: deciding which screen follows launch.
 */
package com.torvavio.nurserydaycare.parents.ui.splash;

public class SplashContract {
    interface UserActionsListener {
        void checkLoggedIn();
    }
}
