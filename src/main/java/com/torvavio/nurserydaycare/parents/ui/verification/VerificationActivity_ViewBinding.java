/*
 * Connects the four VerificationActivity view fields to their layout views and clears them again,
 * in the Butter Knife generated pattern. The base binding runs first in the constructor and last
 * in unbind, so the base-class fields are bound before these four and cleared after them.
 */
package com.torvavio.nurserydaycare.parents.ui.verification;

import android.support.annotation.UiThread;
import android.view.View;

import butterknife.internal.Utils;

import com.torvavio.nurserydaycare.parents.R;
import com.torvavio.nurserydaycare.parents.ui.base.BaseActivity_ViewBinding;
import com.torvavio.nurserydaycare.ui.custom.LamarAppCompatButton;
import com.torvavio.nurserydaycare.ui.custom.LamarAppCompatTextView;
import com.torvavio.nurserydaycare.ui.custom.PinEntryView;

public class VerificationActivity_ViewBinding extends BaseActivity_ViewBinding {
  private VerificationActivity target;

  @UiThread
  public VerificationActivity_ViewBinding(VerificationActivity target) {
    // Using the decor view as the search root needs the content view to be set first.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public VerificationActivity_ViewBinding(VerificationActivity target, View source) {
    super(target, source);

    this.target = target;

    // Each lookup throws if the id is missing under source or the view has a different type; the
    // quoted name appears in that error.
    target.btnVerify = Utils.findRequiredViewAsType(source, R.id.btnVerify, "field 'btnVerify'", LamarAppCompatButton.class);
    target.btnResend = Utils.findRequiredViewAsType(source, R.id.btnResend, "field 'btnResend'", LamarAppCompatButton.class);
    target.pinEntryRegistration = Utils.findRequiredViewAsType(source, R.id.pinEntryRegistration, "field 'pinEntryRegistration'", PinEntryView.class);
    target.tvPhoneNumber = Utils.findRequiredViewAsType(source, R.id.tvPhoneNumber, "field 'tvPhoneNumber'", LamarAppCompatTextView.class);
  }

  @Override
  public void unbind() {
    VerificationActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields, so a second call throws at the check above instead of
    // clearing again.
    this.target = null;

    target.btnVerify = null;
    target.btnResend = null;
    target.pinEntryRegistration = null;
    target.tvPhoneNumber = null;

    super.unbind();
  }
}
