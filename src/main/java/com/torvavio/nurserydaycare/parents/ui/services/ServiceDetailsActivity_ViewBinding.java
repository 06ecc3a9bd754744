/*
 * Binds the ServiceDetailsActivity view fields to views in its layout and clears them again,
 * following the Butter Knife generated-binding pattern. The one-argument constructor uses the
 * window's decor view as the search root and delegates to the two-argument one. That constructor
 * first lets BaseActivity_ViewBinding bind the base fields, then looks up each id under source.
 * unbind nulls the same fields, calls the superclass unbind, and may run only once per binding.
 */
package com.torvavio.nurserydaycare.parents.ui.services;

import android.support.annotation.UiThread;
import android.support.v7.widget.GridLayout;
import android.view.View;
import android.widget.ImageView;

import butterknife.internal.Utils;

import com.torvavio.nurserydaycare.parents.R;
import com.torvavio.nurserydaycare.parents.ui.base.BaseActivity_ViewBinding;
import com.torvavio.nurserydaycare.ui.custom.LamarAppCompatTextView;

public class ServiceDetailsActivity_ViewBinding extends BaseActivity_ViewBinding {
  private ServiceDetailsActivity target;

  @UiThread
  public ServiceDetailsActivity_ViewBinding(ServiceDetailsActivity target) {
    // Searching from the decor view needs the activity's content view to be set already; otherwise
    // the required lookups below fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ServiceDetailsActivity_ViewBinding(ServiceDetailsActivity target, View source) {
    super(target, source);

    this.target = target;

    // findRequiredViewAsType throws if the id is absent under source or the view is not of the
    // given class. The quoted field name is used in that error message.
    target.grServices = Utils.findRequiredViewAsType(source, R.id.grServices, "field 'grServices'", GridLayout.class);
    target.tvFirstHeader = Utils.findRequiredViewAsType(source, R.id.tvFirstHeader, "field 'tvFirstHeader'", LamarAppCompatTextView.class);
    target.tvSecondHeader = Utils.findRequiredViewAsType(source, R.id.tvSecondHeader, "field 'tvSecondHeader'", LamarAppCompatTextView.class);
    target.tvThirdHeader = Utils.findRequiredViewAsType(source, R.id.tvThirdHeader, "field 'tvThirdHeader'", LamarAppCompatTextView.class);
    target.tvFirstPrice = Utils.findRequiredViewAsType(source, R.id.tvFirstPrice, "field 'tvFirstPrice'", LamarAppCompatTextView.class);
    target.tvSecondPrice = Utils.findRequiredViewAsType(source, R.id.tvSecondPrice, "field 'tvSecondPrice'", LamarAppCompatTextView.class);
    target.tvThirdPrice = Utils.findRequiredViewAsType(source, R.id.tvThirdPrice, "field 'tvThirdPrice'", LamarAppCompatTextView.class);
    target.ivProgram = Utils.findRequiredViewAsType(source, R.id.ivProgram, "field 'ivProgram'", ImageView.class);
    target.tvDescription = Utils.findRequiredViewAsType(source, R.id.tvDescription, "field 'tvDescription'", LamarAppCompatTextView.class);
  }

  @Override
  public void unbind() {
    ServiceDetailsActivity target = this.target;
    // A second unbind throws here because target was cleared on the first call. Clearing it before
    // nulling the fields marks the binding as spent.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.grServices = null;
    target.tvFirstHeader = null;
    target.tvSecondHeader = null;
    target.tvThirdHeader = null;
    target.tvFirstPrice = null;
    target.tvSecondPrice = null;
    target.tvThirdPrice = null;
    target.ivProgram = null;
    target.tvDescription = null;

    // The superclass unbind runs last, mirroring the constructor, where the superclass ran first.
    super.unbind();
  }
}
