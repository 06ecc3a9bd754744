/*
 * Declares the calls between the create-kid screen and its presenter. The presenter loads lists
 * and runs the network work, and reports back through View for progress, errors, lists and closing
 * the screen.
 */
package com.torvavio.nurserydaycare.parents.ui.create.kid;

import android.app.ProgressDialog;

/**
 * This specifies the contract between the view and the presenter.
 */
public interface CreateKidContract {

    interface View {
        void finishActivity();

        void setProgressIndicator(boolean active, String message, ProgressDialog progressDialog);

        void showErrorMessage(String message);

        void showNationalities(String[] nationalities);

        /**
         * Both arrays are read by index, so entry i in one goes with entry i in the other.
         */
        void showGender(String[] genderArabicList, String[] genderEnglishList);
    }

    interface Presenter {
        void loadNationalities();

        void loadGender();

        void pickImage();

        /**
         * The presenter replaces url with the address the upload returns before it creates the
         * child.
         */
        void uploadImage(String path, String name, String url, String dob, String gender, String nationality);

        void createKid(String name, String url, String dob, String gender, String nationality);
    }
}
