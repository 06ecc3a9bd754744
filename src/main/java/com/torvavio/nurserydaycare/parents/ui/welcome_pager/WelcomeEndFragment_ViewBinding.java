/*
 * Fills the view fields of a WelcomeEndFragment from an inflated view, and clears them again on
 * unbind. The constructor does the lookups, and unbind nulls the same fields and drops the target,
 * so a binding can be released only once.
 */
package com.torvavio.nurserydaycare.parents.ui.welcome_pager;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torvavio.nurserydaycare.parents.R;
import com.torvavio.nurserydaycare.ui.custom.LamarAppCompatButton;
import com.torvavio.nurserydaycare.ui.custom.LamarAppCompatTextView;

public class WelcomeEndFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; null marks the binding as released.
   */
  private WelcomeEndFragment target;

  @UiThread
  public WelcomeEndFragment_ViewBinding(WelcomeEndFragment target, View source) {
    this.target = target;

    // A lookup throws if the id is missing from the layout or the view has another type; the
    // quoted text names the field in that error.
    target.ivWelcome = Utils.findRequiredViewAsType(source, R.id.ivWelcome, "field 'ivWelcome'", ImageView.class);
    target.tvWelcomeTitle = Utils.findRequiredViewAsType(source, R.id.tvWelcomeTitle, "field 'tvWelcomeTitle'", LamarAppCompatTextView.class);
    target.tvWelcomeSummary = Utils.findRequiredViewAsType(source, R.id.tvWelcomeSummary, "field 'tvWelcomeSummary'", LamarAppCompatTextView.class);
    target.btnCompleteProfile = Utils.findRequiredViewAsType(source, R.id.btnCompleteProfile, "field 'btnCompleteProfile'", LamarAppCompatButton.class);
    target.btnNotNow = Utils.findRequiredViewAsType(source, R.id.btnNotNow, "field 'btnNotNow'", LamarAppCompatButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WelcomeEndFragment target = this.target;
    // The target is cleared before the fields, so any repeat call stops at this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivWelcome = null;
    target.tvWelcomeTitle = null;
    target.tvWelcomeSummary = null;
    target.btnCompleteProfile = null;
    target.btnNotNow = null;
  }
}
