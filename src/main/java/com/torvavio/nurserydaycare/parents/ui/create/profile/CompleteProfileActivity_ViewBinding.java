/*
 * Binds the activity's form fields to views found by id under a given root, then clears them again
 * on unbind, chaining to the base activity's binding for the views the base class holds.
 */
package com.torvavio.nurserydaycare.parents.ui.create.profile;

import android.support.annotation.UiThread;
import android.view.View;

import butterknife.internal.Utils;

import com.torvavio.nurserydaycare.parents.R;
import com.torvavio.nurserydaycare.parents.ui.base.BaseActivity_ViewBinding;
import com.torvavio.nurserydaycare.ui.custom.LamarAppCompatButton;
import com.torvavio.nurserydaycare.ui.custom.LamarAppCompatEditText;

public class CompleteProfileActivity_ViewBinding extends BaseActivity_ViewBinding {
  private CompleteProfileActivity target;

  @UiThread
  public CompleteProfileActivity_ViewBinding(CompleteProfileActivity target) {
    // Without an explicit root, views are looked up under the window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CompleteProfileActivity_ViewBinding(CompleteProfileActivity target, View source) {
    super(target, source);

    this.target = target;

    // Each lookup requires the view to exist and to have the stated type, and the quoted field
    // name is used to describe a failure.
    target.etAddress = Utils.findRequiredViewAsType(source, R.id.etAddress, "field 'etAddress'", LamarAppCompatEditText.class);
    target.etName1 = Utils.findRequiredViewAsType(source, R.id.etName1, "field 'etName1'", LamarAppCompatEditText.class);
    target.etPhoneNumber1 = Utils.findRequiredViewAsType(source, R.id.etPhoneNumber1, "field 'etPhoneNumber1'", LamarAppCompatEditText.class);
    target.etName2 = Utils.findRequiredViewAsType(source, R.id.etName2, "field 'etName2'", LamarAppCompatEditText.class);
    target.etPhoneNumber2 = Utils.findRequiredViewAsType(source, R.id.etPhoneNumber2, "field 'etPhoneNumber2'", LamarAppCompatEditText.class);
    target.btnSave = Utils.findRequiredViewAsType(source, R.id.btnSave, "field 'btnSave'", LamarAppCompatButton.class);
  }

  @Override
  public void unbind() {
    CompleteProfileActivity target = this.target;
    // A second unbind fails, because the first one clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etAddress = null;
    target.etName1 = null;
    target.etPhoneNumber1 = null;
    target.etName2 = null;
    target.etPhoneNumber2 = null;
    target.btnSave = null;

    // The base bindings are released after this class's own fields.
    super.unbind();
  }
}
