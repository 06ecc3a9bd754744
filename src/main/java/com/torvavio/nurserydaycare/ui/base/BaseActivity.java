/*
 * Provides a generic base screen that subclasses fill in through abstract hooks. onCreate inflates
 * the layout they name, binds views with ButterKnife, forces right-to-left layout and installs the
 * optional toolbar as the action bar. It then calls afterInflation, creates the Saripaar
 * Validator, and finally sets the action-bar title and back arrow from the title hooks and
 * viewBackButton. Failed validations come back here and show each message on its EditText or as a
 * long toast, while the view-contract methods hand error and progress display to Utils.
 */
package com.torvavio.nurserydaycare.ui.base;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.torvavio.nurserydaycare.R;
import com.torvavio.nurserydaycare.utils.Utils;
import com.mobsandgeeks.saripaar.ValidationError;
import com.mobsandgeeks.saripaar.Validator;

import java.util.List;

public abstract class BaseActivity<P extends BaseContract.Presenter> extends AppCompatActivity implements Validator.ValidationListener, BaseContract.View<AppCompatActivity> {

    /**
     * Nullable because a layout without a view of this id leaves it unbound, and setActionBar then
     * skips installing it.
     */
    @Nullable
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    protected P                presenter;
    @Nullable
    public    Validator        validator;

    public ProgressDialog progressDialog;

    public Activity mBaseActivity;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mBaseActivity = this;
        // The layout must be set before ButterKnife.bind, otherwise the bound fields, toolbar
        // included, find nothing.
        setContentView(getLayoutResource());
        ButterKnife.bind(this);
        getWindow()
                .getDecorView()
                .setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        setActionBar();
        // Runs before the validator is created, so a subclass cannot call validator methods inside
        // afterInflation.
        afterInflation(savedInstanceState);
        this.validator = new Validator(this);
        validator.setValidationListener(this);
        if (getSupportActionBar() != null) {
            // The resource id hook wins: a nonzero id is used even if setToolbarTitleString also
            // returns text, e.g. returning 0 and "Home" shows "Home".
            if (setToolbarTitle() != 0) {
                getSupportActionBar().setTitle(setToolbarTitle());
            } else if (setToolbarTitleString() != null) {
                getSupportActionBar().setTitle(setToolbarTitleString());
            }
            if (viewBackButton()) getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        }
    }

    private void setActionBar() {
        if (toolbar != null){
            setSupportActionBar(toolbar);
        }
    }

    protected abstract int getLayoutResource();

    /**
     * 0 means no resource title, which makes onCreate fall back to setToolbarTitleString.
     */
    protected int setToolbarTitle () {
        return 0;
    }

    protected String setToolbarTitleString () {
        return null;
    }

    protected abstract void afterInflation(Bundle savedInstanceState);

    protected abstract boolean viewBackButton();

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home id is the up arrow shown when viewBackButton returns true; it just finishes
        // this screen rather than navigating to a parent.
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onValidationSucceeded() {

    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onValidationFailed(List<ValidationError> errors) {
        // Every error is reported on its own: text fields get an inline error and any other view a
        // long toast, so three failing non-text fields give three toasts.
        for (ValidationError error : errors) {
            View view = error.getView();
            String message = error.getCollatedErrorMessage(this);
            if (view instanceof EditText) {
                ((EditText) view).setError(message);
            } else {
                Toast.makeText(this, message, Toast.LENGTH_LONG)
                     .show();
            }
        }
    }

    @Override
    public void showErrorMessage(String message) {
        Utils.showMessageShortToast(this, message);
    }

    @Override
    public void setProgressIndicator(Activity activity,
                                     boolean active,
                                     String message,
                                     ProgressDialog progressDialog) {
        Utils.showProgressIndicator(activity, progressDialog, active, message);
    }

    @Override
    public AppCompatActivity getViewContext() {
        return this;
    }

}
