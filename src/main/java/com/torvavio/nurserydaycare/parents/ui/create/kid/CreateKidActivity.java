/*
 * Collects a child's name, birth date, gender and an optional photo, and hands them to
 * CreateKidPresenter to create the child's record. afterInflation builds the presenter and asks it
 * for the gender lists, which come back through showGender to fill the spinner. The create button
 * runs the validator, and onValidationSucceeded reads the form. A photo picked from the gallery
 * arrives in onActivityResult and sets imagePath and isImageUpdated, which make
 * onValidationSucceeded upload the image before creating the child instead of creating it
 * directly.
 */
package com.torvavio.nurserydaycare.parents.ui.create.kid;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatEditText;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;

import butterknife.BindView;

import com.torvavio.nurserydaycare.parents.R;
import com.torvavio.nurserydaycare.parents.ui.base.BaseActivity;
import com.torvavio.nurserydaycare.ui.custom.LamarAppCompatTextView;
import com.torvavio.nurserydaycare.utils.Utils;
import com.mobsandgeeks.saripaar.annotation.NotEmpty;

import java.util.List;

public class CreateKidActivity extends BaseActivity implements CreateKidContract.View, AdapterView.OnItemSelectedListener {

    @NotEmpty
    @BindView(R.id.etKidName)
    AppCompatEditText etKidName;
    @BindView(R.id.btnCreate)
    AppCompatButton btnCreate;
    @BindView(R.id.dateBirth)
    DatePicker dateBirth;
    @BindView(R.id.ivKid)
    ImageView ivKid;
    @BindView(R.id.ivKidThumbnail)
    ImageView ivKidThumbnail;
    @BindView(R.id.spinnerGender)
    Spinner spinnerGender;
    @BindView(R.id.tvKidImage)
    LamarAppCompatTextView tvKidImage;
    @BindView(R.id.llKidImage)
    LinearLayout llKidImage;
    String nationality, gender;
    String[] nationalities, genders, genderEnglishList;
    /**
     * Set together in onActivityResult; they decide whether onValidationSucceeded goes through
     * uploadImage or straight to createKid.
     */
    boolean isImageUpdated = false;
    String imagePath = null;
    CreateKidPresenter presenter;

    Activity mActivity;

    @Override protected int getLayoutResource() {
        return R.layout.activity_create_kid;
    }

    @Override protected void afterInflation(Bundle savedInstanceState) {
        mActivity = this;
        // The presenter must exist before loadGender and before either click listener fires, since
        // all of them call into it.
        presenter = new CreateKidPresenter(mActivity, this);
        presenter.loadGender();

        btnCreate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Validation results come back through onValidationSucceeded, which sends the form
                // only when every annotated field passes.
                validator.validate();
            }
        });
        llKidImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                presenter.pickImage();
            }
        });
    }

    @Override protected int setToolbarTitle() {
        return R.string.create_kid_account;
    }

    @Override protected boolean viewBackButton() {
        return true;
    }

    @Override
    public void setProgressIndicator(boolean active, String message, ProgressDialog progressDialog) {
        Utils.showProgressIndicator(this, progressDialog, active, message);
    }

    @Override
    public void showErrorMessage(String message) {
        Utils.showMessageShortToast(this, message);
    }

    @Override
    public void finishActivity() {
        // Skips finish when the activity is already closing, so a second call does nothing.
        if (!isFinishing())
            finish();
    }

    @Override
    public void showNationalities(String[] nationalities) {
    }

    @Override
    public void showGender(String[] genderArabicList, String[] genderEnglishList) {
        // The two arrays are read as a pair by index: the spinner shows genders, while
        // onItemSelected stores genderEnglishList at the same position, so both need the same
        // length and order; picking position 1 shows genders[1] and stores genderEnglishList[1].
        genders = genderArabicList;
        this.genderEnglishList = genderEnglishList;
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
                R.layout.spinner_nationalities_item, R.id.tvNationality, genders);

        adapter.setDropDownViewResource(R.layout.spinner_nationalities_item);
        spinnerGender.setAdapter(adapter);
        // Android normally reports the spinner's initial selection through onItemSelected, which
        // is how gender gets the first entry before the user touches the spinner.
        spinnerGender.setOnItemSelectedListener(this);
    }


    @Override
    public void onValidationSucceeded() {
        super.onValidationSucceeded();
        String name = etKidName.getText().toString();
        String date = Utils.getDate(dateBirth);
        // With a picked image, the name and date travel through uploadImage, which calls createKid
        // itself once the upload returns a URL; the null argument fills the URL slot in both
        // calls.
        if (isImageUpdated) {
            presenter.uploadImage(imagePath, name, null, date, gender, nationality);
        } else {
            presenter.createKid(name, null, date, gender, nationality);
        }
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Switching on the view id lets this one listener serve several spinners; only
        // spinnerGender is handled here.
        switch (parent.getId()) {
            case R.id.spinnerGender:
                gender = genderEnglishList[position];
                break;
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a gallery result with RESULT_OK is used; a cancelled pick leaves any earlier image
        // and flag as they were.
        if (requestCode == Utils.GALLERY_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            // The extra holds a list of paths, and only the first one is kept.
            List<String> images = (List<String>) data.getSerializableExtra("EXTRA_IMAGE_PATH");
            imagePath = images.get(0);
            isImageUpdated = true;
            ivKidThumbnail.setImageBitmap(Utils.getBitmap(imagePath));
        }
    }
}
