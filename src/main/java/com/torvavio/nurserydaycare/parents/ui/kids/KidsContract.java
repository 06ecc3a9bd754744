/*
 * Pairs the kids screen's view, which shows progress, errors and the kids list, with a presenter
 * that loads kids.
 */
package com.torvavio.nurserydaycare.parents.ui.kids;

import com.torvavio.nurserydaycare.network.models.Kid;

import java.util.ArrayList;

public class KidsContract {

    interface View {
        void setProgressIndicator(boolean active, String message);

        void showErrorMessage(String message);

        void showKidsList(ArrayList<Kid> kids);
    }

    interface Presenter {
        void getKids();
    }
}
