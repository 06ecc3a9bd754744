/*
 * Base for the app's activities. onCreate inflates the subclass layout, binds views and forces
 * right-to-left layout. It then installs the optional toolbar as the action bar and prepares a
 * non-cancelable progress dialog and a form validator that reports back to this activity. The
 * subclass's setup step runs next, and only after it are the toolbar title and up button applied.
 * Subclasses supply the layout, the setup step and whether to show back; they may override either
 * title hook.
 */
package com.torvavio.nurserydaycare.parents.ui.base;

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

import com.torvavio.nurserydaycare.parents.R;
import com.torvavio.nurserydaycare.ui.base.BaseContract;
import com.torvavio.nurserydaycare.ui.custom.LamarAppCompatTextView;
import com.torvavio.nurserydaycare.utils.Utils;
import com.mobsandgeeks.saripaar.ValidationError;
import com.mobsandgeeks.saripaar.Validator;

import java.util.List;

public abstract class BaseActivity<P extends BaseContract.Presenter> extends AppCompatActivity
        implements Validator.ValidationListener, BaseContract.View<AppCompatActivity> {

    Activity activity;

    protected ProgressDialog progressDialog;

    /**
     * Unlike toolbar, this binding is not nullable, so every subclass layout must contain
     * tvToolbarTitle, even one with no toolbar.
     */
    @BindView(R.id.tvToolbarTitle)
    LamarAppCompatTextView tvToolbarTitle;


    @Nullable
    @BindView(R.id.toolbar)
    Toolbar toolbar;

    protected Validator validator;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutResource());
        activity = this;

        ButterKnife.bind(this);

        // Right-to-left is forced here whatever the device locale.
        getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);

        setActionBar();
        progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);

        validator = new Validator(this);
        validator.setValidationListener(this);

        // Runs after binding and validator setup but before the title is applied, so a subclass
        // can prepare any state its title hooks read.
        afterInflation(savedInstanceState);


        // The resource id wins: the string hook is asked only when setToolbarTitle returns 0. If
        // both hooks keep their defaults, the inflated title text is left unchanged.
        if (setToolbarTitle() != 0) {
            tvToolbarTitle.setText(setToolbarTitle());
        } else if (setToolbarTitleString() != null) {
            tvToolbarTitle.setText(setToolbarTitleString());
        }

        if (viewBackButton()) {
            // Without a toolbar there may be no action bar, so the up button is skipped in that
            // case.
            if (getSupportActionBar() != null)
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

    }

    protected abstract int getLayoutResource();

    protected abstract void afterInflation(Bundle savedInstanceState);


    protected abstract boolean viewBackButton();

    private void setActionBar() {
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            // Empties the built-in title so that only tvToolbarTitle shows text.
            getSupportActionBar().setTitle("");
        }
    }

    protected int setToolbarTitle() {
        return 0;
    }

    protected String setToolbarTitleString() {
        return null;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The up arrow closes this screen instead of navigating to a declared parent.
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Empty default; subclasses override it to act on valid input.
     */
    @Override
    public void onValidationSucceeded() {

    }

    @Override
    public void showErrorMessage(String errorMessage) {
        Utils.showMessageShortToast(this, errorMessage);
    }

    @Override
    public void setProgressIndicator(Activity mActivity, boolean active, String message, ProgressDialog mProgressDialog) {
        // mActivity is ignored; this activity is always used as the context.
        Utils.showProgressIndicator(this, mProgressDialog, active, message);
    }

    @Override
    public AppCompatActivity getViewContext() {
        return this;
    }

    @Override
    public void onValidationFailed(List<ValidationError> errors) {
        for (ValidationError error : errors) {
            View view = error.getView();
            String message = error.getCollatedErrorMessage(this);

            // Each error is shown inline on an EditText. Any other view gets its own long toast,
            // so several such failures show several toasts in turn.
            if (view instanceof EditText) {
                ((EditText) view).setError(message);
            } else {
                Toast.makeText(this, message, Toast.LENGTH_LONG).show();
            }
        }
    }
}
