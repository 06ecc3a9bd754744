/*
 * Screen where a parent sees their saved profile and can change the address or the avatar. It acts
 * as the view side of EditProfileContract, while EditProfilePresenter does the storage and network
 * work. On start the presenter loads the profile from shared preferences and returns it through
 * showParentProfile. That stores it in the parent field, which later edits change and send. An
 * address edit sends the profile at once with its current avatar. An avatar change runs through
 * the picker, then onActivityResult, then uploadImage, then updateParentAfterPhotoUpload, which
 * sends the profile again with the new avatar URL.
 */
package com.torvavio.nurserydaycare.parents.ui.profile.parent.edit;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;

import com.torvavio.nurserydaycare.network.models.Parent;
import com.torvavio.nurserydaycare.parents.R;
import com.torvavio.nurserydaycare.parents.ui.base.BaseActivity;
import com.torvavio.nurserydaycare.ui.custom.LamarAppCompatButton;
import com.torvavio.nurserydaycare.ui.custom.LamarAppCompatTextView;
import com.torvavio.nurserydaycare.ui.custom.RoundedImageView;
import com.torvavio.nurserydaycare.utils.Utils;

import java.util.List;

public class EditProfileActivity extends BaseActivity
        implements EditProfileContract.View {

    @BindView(R.id.tvFirstName)
    LamarAppCompatTextView tvFirstName;

    @BindView(R.id.tvLastName)
    LamarAppCompatTextView tvLastName;

    @BindView(R.id.tvEmail)
    LamarAppCompatTextView tvEmail;

    @BindView(R.id.btnEditAddress)
    LamarAppCompatButton btnEditAddress;

    @BindView(R.id.ivParent)
    RoundedImageView ivParent;

    Activity mActivity;
    EditProfilePresenter presenter;

    /** request code of the image picker result */
    static final int GALLERY_REQUEST_CODE = 42141;
    /**
     * The profile being edited: set by showParentProfile, replaced by
     * updateParentAfterPhotoUpload, and expected to be non-null before either the address dialog
     * or an upload starts.
     */
    Parent parent;

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_edit_profile;
    }

    @Override
    protected void afterInflation(Bundle savedInstanceState) {
        mActivity = this;
        // Created here, after the views are bound, because loadSavedParentProfile calls straight
        // back into showParentProfile, which writes to those views.
        presenter = new EditProfilePresenter(mActivity, this);
        presenter.loadSavedParentProfile();

        btnEditAddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showEditAddressDialog();
            }
        });

        ivParent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.pickImage();
            }
        });
    }

    boolean isImageUpdated = false;
    String imagePath = null;
    String updatedAddress;
    /**
     * The text field starts with the current address. Only the positive button changes the parent
     * and sends it; cancel leaves the parent and the server untouched.
     */
    private void showEditAddressDialog() {
        AlertDialog.Builder alert = new AlertDialog.Builder(this);
        final EditText edittext = new EditText(this);
        edittext.setText(parent.getAddress());
        alert.setTitle(R.string.edit_address);

        alert.setView(edittext);
        alert.setPositiveButton(R.string.edit_address, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                updatedAddress = edittext.getText().toString();
                // The parent object is changed in place, and the whole profile is then sent with
                // the avatar it already has.
                parent.setAddress(updatedAddress);
                presenter.editParentProfile(parent, parent.getAvatar());
            }
        });

        alert.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
            }
        });

        alert.show();
    }

    @Override
    protected int setToolbarTitle() {
        return R.string.edit_profile;
    }

    @Override
    protected boolean viewBackButton() {
        return true;
    }

    @Override
    public void setProgressIndicator(boolean active, String message, ProgressDialog progressDialog) {

    }

    @Override
    public void finishActivity() {
        finish();
    }

    @Override
    public void showParentProfile(Parent parent) {
        // Stored even when null. Each field is only set when it has text, so empty values leave
        // the layout's own text showing.
        this.parent = parent;
        if (parent != null) {
            if (!TextUtils.isEmpty(parent.getFirstName())) {
                tvFirstName.setText(parent.getFirstName());
            }

            if (!TextUtils.isEmpty(parent.getLastName())) {
                tvLastName.setText(parent.getLastName());
            }

            if (!TextUtils.isEmpty(parent.getEmail())) {
                tvEmail.setText(parent.getEmail());
            }

            if (!TextUtils.isEmpty(parent.getAvatar())) {
                Utils.downloadImage(this, parent.getAvatar(), ivParent);
            }

            if (!TextUtils.isEmpty(parent.getAddress())) {
                updatedAddress = parent.getAddress();
            }
        }
    }

    @Override
    public void updateParentAfterPhotoUpload(Parent parent) {
        // Called after a successful upload, with the avatar already set to the returned URL. The
        // image is reloaded from that URL and the profile is sent so the server records the new
        // avatar.
        this.parent = parent;
        Utils.downloadImage(this, parent.getAvatar(), ivParent);
        presenter.editParentProfile(parent, parent.getAvatar());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results with another request code, or a pick that was cancelled, are ignored.
        if ((requestCode == GALLERY_REQUEST_CODE)
                && (resultCode == Activity.RESULT_OK)) {
            //The list holds the paths of the selected images
            List<String> mPaths= (List<String>) data.getSerializableExtra("EXTRA_IMAGE_PATH");
            // Only the first selected path is used, even if the picker returned several.
            imagePath = mPaths.get(0);
            Utils.getFileNameFromPath(mPaths.get(0));
            isImageUpdated = true;
            Bitmap bitmap = Utils.getBitmap(imagePath);
            // The local file is shown at once as a preview, before the upload finishes.
            ivParent.setImageBitmap(bitmap);
            presenter.uploadImage(imagePath, parent);
        }
    }
}
