/*
 * Binds EditProfileActivity's five annotated view fields to views found by id, requiring each one
 * to exist and have the declared type. unbind sets those fields to null before the base binding
 * clears its own.
 */
package com.torvavio.nurserydaycare.parents.ui.profile.parent.edit;

import android.support.annotation.UiThread;
import android.view.View;

import butterknife.internal.Utils;

import com.torvavio.nurserydaycare.parents.R;
import com.torvavio.nurserydaycare.parents.ui.base.BaseActivity_ViewBinding;
import com.torvavio.nurserydaycare.ui.custom.LamarAppCompatButton;
import com.torvavio.nurserydaycare.ui.custom.LamarAppCompatTextView;
import com.torvavio.nurserydaycare.ui.custom.RoundedImageView;

public class EditProfileActivity_ViewBinding extends BaseActivity_ViewBinding {
  private EditProfileActivity target;

  @UiThread
  public EditProfileActivity_ViewBinding(EditProfileActivity target) {
    // The one-argument form searches the window's decor view, which holds all of the activity's
    // content, so it finds the views once the content view has been set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public EditProfileActivity_ViewBinding(EditProfileActivity target, View source) {
    super(target, source);

    // Kept so that unbind knows which activity to clear; null means the binding is already
    // cleared.
    this.target = target;

    target.tvFirstName = Utils.findRequiredViewAsType(source, R.id.tvFirstName, "field 'tvFirstName'", LamarAppCompatTextView.class);
    target.tvLastName = Utils.findRequiredViewAsType(source, R.id.tvLastName, "field 'tvLastName'", LamarAppCompatTextView.class);
    target.tvEmail = Utils.findRequiredViewAsType(source, R.id.tvEmail, "field 'tvEmail'", LamarAppCompatTextView.class);
    target.btnEditAddress = Utils.findRequiredViewAsType(source, R.id.btnEditAddress, "field 'btnEditAddress'", LamarAppCompatButton.class);
    target.ivParent = Utils.findRequiredViewAsType(source, R.id.ivParent, "field 'ivParent'", RoundedImageView.class);
  }

  @Override
  public void unbind() {
    EditProfileActivity target = this.target;
    // Calling unbind a second time throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvFirstName = null;
    target.tvLastName = null;
    target.tvEmail = null;
    target.btnEditAddress = null;
    target.ivParent = null;

    super.unbind();
  }
}
