/*
 * Binds and releases the four view fields of a WelcomeStartFragment, in the same way as the end
 * page's binding, with the skip button in place of the two choice buttons.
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

public class WelcomeStartFragment_ViewBinding implements Unbinder {
  private WelcomeStartFragment target;

  @UiThread
  public WelcomeStartFragment_ViewBinding(WelcomeStartFragment target, View source) {
    this.target = target;

    // Throws if a view is absent or has another type; the text names the field in that error.
    target.ivWelcome = Utils.findRequiredViewAsType(source, R.id.ivWelcome, "field 'ivWelcome'", ImageView.class);
    target.tvWelcomeTitle = Utils.findRequiredViewAsType(source, R.id.tvWelcomeTitle, "field 'tvWelcomeTitle'", LamarAppCompatTextView.class);
    target.tvWelcomeSummary = Utils.findRequiredViewAsType(source, R.id.tvWelcomeSummary, "field 'tvWelcomeSummary'", LamarAppCompatTextView.class);
    target.btnSkip = Utils.findRequiredViewAsType(source, R.id.btnSkip, "field 'btnSkip'", LamarAppCompatButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WelcomeStartFragment target = this.target;
    // A second unbind throws here because the first one set the target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivWelcome = null;
    target.tvWelcomeTitle = null;
    target.tvWelcomeSummary = null;
    // Nulling the fields lets the fragment drop its references to the destroyed view.
    target.btnSkip = null;
  }
}
