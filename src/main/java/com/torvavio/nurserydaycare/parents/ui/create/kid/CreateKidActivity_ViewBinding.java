/*
 * Connects each @BindView field of CreateKidActivity to its view in the inflated layout, and
 * clears those fields again on unbind. The one-argument constructor searches from the activity's
 * window decor view. The two-argument one binds the base class first, then assigns each field by
 * id through findRequiredViewAsType, which fails when a view is missing or has another type.
 * unbind works once: it drops target, nulls every field and then releases the base bindings.
 */
package com.torvavio.nurserydaycare.parents.ui.create.kid;

import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatEditText;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;

import butterknife.internal.Utils;

import com.torvavio.nurserydaycare.parents.R;
import com.torvavio.nurserydaycare.parents.ui.base.BaseActivity_ViewBinding;
import com.torvavio.nurserydaycare.ui.custom.LamarAppCompatTextView;

public class CreateKidActivity_ViewBinding extends BaseActivity_ViewBinding {
  private CreateKidActivity target;

  @UiThread
  public CreateKidActivity_ViewBinding(CreateKidActivity target) {
    // The decor view is the window's root, so every id in the content layout can be found once the
    // content view is set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CreateKidActivity_ViewBinding(CreateKidActivity target, View source) {
    // The base class binds its own fields first, so they are ready before this class's views are
    // assigned.
    super(target, source);

    this.target = target;

    target.ivKid = Utils.findRequiredViewAsType(source, R.id.ivKid, "field 'ivKid'", ImageView.class);
    target.etKidName = Utils.findRequiredViewAsType(source, R.id.etKidName, "field 'etKidName'", AppCompatEditText.class);
    target.dateBirth = Utils.findRequiredViewAsType(source, R.id.dateBirth, "field 'dateBirth'", DatePicker.class);
    target.spinnerGender = Utils.findRequiredViewAsType(source, R.id.spinnerGender, "field 'spinnerGender'", Spinner.class);
    target.btnCreate = Utils.findRequiredViewAsType(source, R.id.btnCreate, "field 'btnCreate'", AppCompatButton.class);
    target.tvKidImage = Utils.findRequiredViewAsType(source, R.id.tvKidImage, "field 'tvKidImage'", LamarAppCompatTextView.class);
    target.ivKidThumbnail = Utils.findRequiredViewAsType(source, R.id.ivKidThumbnail, "field 'ivKidThumbnail'", ImageView.class);
    target.llKidImage = Utils.findRequiredViewAsType(source, R.id.llKidImage, "field 'llKidImage'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    CreateKidActivity target = this.target;
    // A second unbind finds target already null and throws instead of clearing the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivKid = null;
    target.etKidName = null;
    target.dateBirth = null;
    target.spinnerGender = null;
    target.btnCreate = null;
    target.tvKidImage = null;
    target.ivKidThumbnail = null;
    target.llKidImage = null;

    // The base bindings are released only after this class's fields are cleared.
    super.unbind();
  }
}
