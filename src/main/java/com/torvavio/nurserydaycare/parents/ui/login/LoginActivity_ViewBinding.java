/*
 * Binds LoginActivity's phone field, country spinner, next button and dial-code field on top of
 * the base activity binding.
 */
package com.torvavio.nurserydaycare.parents.ui.login;

import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatSpinner;
import android.view.View;

import butterknife.internal.Utils;

import com.torvavio.nurserydaycare.parents.R;
import com.torvavio.nurserydaycare.parents.ui.base.BaseActivity_ViewBinding;
import com.torvavio.nurserydaycare.ui.custom.LamarAppCompatButton;
import com.torvavio.nurserydaycare.ui.custom.LamarAppCompatEditText;

/**
 * Builds on the base activity binding: super binds the base views first, and super.unbind clears
 * them after this class's four fields.
 */
public class LoginActivity_ViewBinding extends BaseActivity_ViewBinding {
  private LoginActivity target;

  @UiThread
  public LoginActivity_ViewBinding(LoginActivity target) {
    // Binds against the window's decor view, so setContentView must already have run, or the
    // required lookups below fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LoginActivity_ViewBinding(LoginActivity target, View source) {
    super(target, source);

    this.target = target;

    // Each lookup is required and typed; the country-code field is bound as the same edit-text
    // type as the phone number.
    target.etPhoneNumber = Utils.findRequiredViewAsType(source, R.id.etPhoneNumber, "field 'etPhoneNumber'", LamarAppCompatEditText.class);
    target.spinnerCountries = Utils.findRequiredViewAsType(source, R.id.spinnerCountries, "field 'spinnerCountries'", AppCompatSpinner.class);
    target.btnNext = Utils.findRequiredViewAsType(source, R.id.btnNext, "field 'btnNext'", LamarAppCompatButton.class);
    target.tvCountryCode = Utils.findRequiredViewAsType(source, R.id.tvCountryCode, "field 'tvCountryCode'", LamarAppCompatEditText.class);
  }

  @Override
  public void unbind() {
    // The target is copied to a local and the field nulled before clearing, so a repeated unbind
    // hits the check and throws.
    LoginActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etPhoneNumber = null;
    target.spinnerCountries = null;
    target.btnNext = null;
    target.tvCountryCode = null;

    super.unbind();
  }
}
