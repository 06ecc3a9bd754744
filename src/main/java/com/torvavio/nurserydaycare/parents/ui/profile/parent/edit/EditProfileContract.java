/*
 * Defines the two sides of the edit-profile screen: the presenter receives the user's actions, and
 * the view receives loaded profiles, upload results, progress and errors. Both interfaces are
 * package-private.
 */
package com.torvavio.nurserydaycare.parents.ui.profile.parent.edit;

import android.app.ProgressDialog;

import com.torvavio.nurserydaycare.network.models.Parent;

public class EditProfileContract {
    interface Presenter {
        void loadSavedParentProfile();

        void editParentProfile(Parent parent, String avatar);

        void pickImage();

        void uploadImage(String imagePath, Parent parent);
    }

    interface View {
        void setProgressIndicator(boolean active, String message, ProgressDialog progressDialog);

        void showErrorMessage(String message);

        void showParentProfile(Parent parent);

        void updateParentAfterPhotoUpload(Parent parent);

        void finishActivity();
    }
}
