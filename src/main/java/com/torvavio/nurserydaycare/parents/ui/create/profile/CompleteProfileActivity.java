/*
 * Collects the parent's nationality, address and up to two named contact phone numbers, and hands
 * them to a CompleteProfilePresenter to save. After the layout is inflated, the activity creates
 * the presenter and asks it for nationalities. These come back through showNationalities, which
 * fills the spinner, and each spinner selection sets the nationality field. Pressing save checks
 * connectivity, gathers the form into nullable values and calls saveUserProfile. The presenter
 * reports back through the contract's view methods: it toggles the progress dialog, shows errors
 * as toasts and, on success, opens the home screen through Utils.openActivityWithClearedHistory.
 */
package com.torvavio.nurserydaycare.parents.ui.create.profile;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.Toast;

import butterknife.BindView;

import com.torvavio.nurserydaycare.parents.R;
import com.torvavio.nurserydaycare.parents.ui.base.BaseActivity;
import com.torvavio.nurserydaycare.parents.ui.home.MainTabsSuperActivity;
import com.torvavio.nurserydaycare.ui.custom.LamarAppCompatButton;
import com.torvavio.nurserydaycare.ui.custom.LamarAppCompatEditText;
import com.torvavio.nurserydaycare.utils.Utils;

import java.util.LinkedHashMap;

public class CompleteProfileActivity extends BaseActivity implements AdapterView.OnItemSelectedListener, CompleteProfileContract.View {

    @BindView(R.id.etAddress)
    LamarAppCompatEditText etAddress;
    @BindView(R.id.etName1)
    LamarAppCompatEditText etName1;
    @BindView(R.id.etPhoneNumber1)
    LamarAppCompatEditText etPhoneNumber1;
    @BindView(R.id.etName2)
    LamarAppCompatEditText etName2;
    @BindView(R.id.etPhoneNumber2)
    LamarAppCompatEditText etPhoneNumber2;
    @BindView(R.id.btnSave)
    LamarAppCompatButton btnSave;
    /**
     * Null until the spinner reports a selection, and sent as it stands, so a save before any
     * selection passes null.
     */
    String nationality;
    /**
     * Holds the same array that backs the spinner adapter, so an adapter position indexes it
     * directly.
     */
    String[] nationalities;
    CompleteProfilePresenter userActionsListener;


    @Override
    protected int getLayoutResource() {
        return R.layout.activity_complete_profile;
    }

    @Override
    protected void afterInflation(Bundle savedInstanceState) {
        // The presenter casts its view to Activity, so it must be built from an Activity such as
        // this one.
        userActionsListener = new CompleteProfilePresenter(this);
        userActionsListener.loadNationalities();

        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                completeParentProfile();
            }
        });

    }

    @Override
    protected int setToolbarTitle() {
        return R.string.complete_profile;
    }

    @Override
    protected boolean viewBackButton() {
        return false;
    }

    @Override
    public void showNationalities(String[] nationalitiesArray) {
        this.nationalities = nationalitiesArray;

        // The adapter is attached to the nationalities spinner, whose selections reach onItemSelected.
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, R.layout.spinner_nationalities_item, R.id.tvNationality, nationalitiesArray);
        adapter.setDropDownViewResource(R.layout.spinner_nationalities_item);
        Spinner spinnerNationalities = (Spinner) findViewById(R.id.spinnerNationalities);
        spinnerNationalities.setAdapter(adapter);
        spinnerNationalities.setOnItemSelectedListener(this);
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // The position maps straight into the array given to the adapter; for example, position 2
        // picks nationalities[2].
        nationality = nationalities[position];
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    private void completeParentProfile() {
        if (Utils.isNetworkAvailable(this)) {
            // Empty address text is sent as null rather than as an empty string.
            String address = null;
            if (!TextUtils.isEmpty(etAddress.getText().toString())) {
                address = etAddress.getText().toString();
            }

            // Contacts are keyed by name. The second pair is added only when the first name is
            // filled, and phone fields may be empty. A repeated name replaces the first phone:
            // names A and A with phones 1 and 2 give {A=2}.
            LinkedHashMap<String, Object> contactNumbers = null;
            if (!TextUtils.isEmpty(etName1.getText().toString())) {
                contactNumbers = new LinkedHashMap<>();
                String name1 = etName1.getText().toString();
                String phone1 = etPhoneNumber1.getText().toString();
                contactNumbers.put(name1, phone1);
                if (!TextUtils.isEmpty(etName2.getText().toString())) {
                    String name2 = etName2.getText().toString();
                    String phone2 = etPhoneNumber2.getText().toString();
                    contactNumbers.put(name2, phone2);
                }
            }
            // A null map means no first contact name was entered, and the presenter then leaves
            // the phone numbers out of the request.
            userActionsListener.saveUserProfile(nationality, address, contactNumbers);

        } else {
            // When offline, nothing is sent and only a toast appears.
            Toast.makeText(this, R.string.internet_connection_error, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void setProgressIndicator(boolean active, String apiCallName, ProgressDialog progressDialog) {
        Utils.showProgressIndicator(this, progressDialog, active, apiCallName);
    }


    @Override
    public void showErrorMessage(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void openHomeScreen() {
        Utils.openActivityWithClearedHistory(this, MainTabsSuperActivity.class);
    }

}
