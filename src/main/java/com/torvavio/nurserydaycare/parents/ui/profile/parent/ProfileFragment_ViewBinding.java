/*
 * Connects ProfileFragment's four annotated view fields to views in the inflated layout. Each view
 * is looked up by id and type, and a missing or wrongly typed view fails with the field's name in
 * the message. unbind sets those fields to null and then lets the base binding clear its own; it
 * can only run once per binding.
 */
package com.torvavio.nurserydaycare.parents.ui.profile.parent;

import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.internal.Utils;

import com.torvavio.nurserydaycare.parents.R;
import com.torvavio.nurserydaycare.parents.ui.base.BaseFragment_ViewBinding;
import com.torvavio.nurserydaycare.ui.custom.LamarAppCompatTextView;
import com.torvavio.nurserydaycare.ui.custom.LamarTabLayout;
import com.torvavio.nurserydaycare.ui.custom.RoundedImageView;

public class ProfileFragment_ViewBinding extends BaseFragment_ViewBinding {
  /**
   * Held until unbind, where a null value marks the binding as already cleared.
   */
  private ProfileFragment target;

  @UiThread
  public ProfileFragment_ViewBinding(ProfileFragment target, View source) {
    super(target, source);

    this.target = target;

    target.ivParent = Utils.findRequiredViewAsType(source, R.id.ivParent, "field 'ivParent'", RoundedImageView.class);
    target.tvParent = Utils.findRequiredViewAsType(source, R.id.tvParent, "field 'tvParent'", LamarAppCompatTextView.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tabs, "field 'tabLayout'", LamarTabLayout.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.container, "field 'mViewPager'", ViewPager.class);
  }

  @Override
  public void unbind() {
    ProfileFragment target = this.target;
    // A second unbind throws instead of quietly doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivParent = null;
    target.tvParent = null;
    target.tabLayout = null;
    target.mViewPager = null;

    super.unbind();
  }
}
