/*
 * Collects a phone number and country for login. A LoginPresenter supplies the country list that
 * fills the spinner, and picking a country writes its dialing code, prefixed with "+", into
 * tvCountryCode. Tapping Next runs the Saripaar validator over the annotated phone field. On
 * success, and only if the network is available, it passes code plus number to the presenter,
 * which later calls openVerificationView to start verification with that full number.
 */
package com.torvavio.nurserydaycare.parents.ui.login;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v7.widget.AppCompatSpinner;
import android.view.View;
import android.widget.AdapterView;
import android.widget.SimpleAdapter;
import android.widget.Toast;

import butterknife.BindView;

import com.torvavio.nurserydaycare.parents.R;
import com.torvavio.nurserydaycare.parents.ui.base.BaseActivity;
import com.torvavio.nurserydaycare.parents.ui.verification.VerificationActivity;
import com.torvavio.nurserydaycare.ui.custom.LamarAppCompatButton;
import com.torvavio.nurserydaycare.ui.custom.LamarAppCompatEditText;
import com.torvavio.nurserydaycare.utils.Utils;
import com.mobsandgeeks.saripaar.annotation.Length;
import com.mobsandgeeks.saripaar.annotation.NotEmpty;

import java.util.ArrayList;
import java.util.HashMap;

public class LoginActivity extends BaseActivity implements
        AdapterView.OnItemSelectedListener,
        LoginContract.View {
    /**
     * Saripaar rules: the number is required and must be 8 to 16 characters long; the code field
     * carries no rules.
     */
    @NotEmpty(messageResId = R.string.required_field)
    @Length(min = 8, max = 16, messageResId = R.string.invalid_length)
    @BindView(R.id.etPhoneNumber)
    LamarAppCompatEditText etPhoneNumber;
    @BindView(R.id.spinnerCountries)
    AppCompatSpinner spinnerCountries;
    @BindView(R.id.btnNext)
    LamarAppCompatButton btnNext;
    @BindView(R.id.tvCountryCode)
    LamarAppCompatEditText tvCountryCode;

    /**
     * Same list the spinner adapter was built from, so spinner positions index it directly in
     * onItemSelected.
     */
    ArrayList<HashMap<String, Object>> mapArrayList;

    private LoginContract.UserActionsListener mActionListener;

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_login;
    }

    @Override
    protected void afterInflation(Bundle savedInstanceState) {
        mActionListener = new LoginPresenter(this);
        mActionListener.loadCountries();
        btnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                validator.validate();
            }
        });
    }

    @Override
    protected int setToolbarTitle() {
        return R.string.login;
    }

    @Override
    protected boolean viewBackButton() {
        return false;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Null until showCountries runs; each entry's "country_code" is stored without the plus
        // sign, so "966" is shown as "+966".
        if (mapArrayList != null) {
            String countryCode = (String) mapArrayList.get(position).get("country_code");
            tvCountryCode.setText("+" + countryCode);
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    @Override
    public void setProgressIndicator(boolean active, String message, ProgressDialog progressDialog) {
        // The dialog comes from the presenter, which creates one per request and hides that same
        // one when the request completes.
        Utils.showProgressIndicator(this, progressDialog, active, message);
    }

    @Override
    public void showCountries(ArrayList<HashMap<String, Object>> mapArrayList) {
        this.mapArrayList = mapArrayList;
        // Keys and view ids pair by position: "country_name" goes to tvCountry and "country_image"
        // to ivFlag.
        String[] from = {"country_name", "country_image"};
        SimpleAdapter countriesAdapter = new SimpleAdapter(this, mapArrayList,
                R.layout.spinner_item, from,
                new int[]{R.id.tvCountry, R.id.ivFlag});

        spinnerCountries.setAdapter(countriesAdapter);
        spinnerCountries.setOnItemSelectedListener(this);
    }

    @Override
    public void showErrorMessage(String message) {
        Utils.showMessageShortToast(this, message);
    }

    @Override
    public void openVerificationView(String phoneNumber) {
        Bundle bundle = new Bundle();
        // VerificationActivity receives the number under the "FullPhoneNumber" key.
        bundle.putString("FullPhoneNumber", phoneNumber);
        Utils.openActivity(this, VerificationActivity.class, bundle);
    }

    @Override
    public void onValidationSucceeded() {
        // check if network is enabled
        if (Utils.isNetworkAvailable(LoginActivity.this)) {
            // The full number is the country-code text joined to the typed digits, so "+966" and
            // "500000000" give "+966500000000".
            mActionListener.next(tvCountryCode.getText().toString() + etPhoneNumber.getText().toString());
        } else {
            Toast.makeText(this, R.string.internet_connection_error, Toast.LENGTH_SHORT).show();
        }
    }
}
