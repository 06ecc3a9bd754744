/*
 * Binds StartActivity's login and website buttons and clears them again on unbind.
 */
package com.torvavio.nurserydaycare.parents.ui.start;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torvavio.nurserydaycare.parents.R;
import com.torvavio.nurserydaycare.ui.custom.LamarAppCompatButton;

/**
 * Implements Unbinder directly with no base binding, so this constructor and unbind are the only
 * place these two buttons are set and cleared.
 */
public class StartActivity_ViewBinding implements Unbinder {
  private StartActivity target;

  @UiThread
  public StartActivity_ViewBinding(StartActivity target) {
    // Uses the decor view of the activity's window, so the content view must be set first.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public StartActivity_ViewBinding(StartActivity target, View source) {
    this.target = target;

    // Both buttons are required: a missing id or a view of another type makes binding throw with
    // the quoted field name.
    target.btnLogin = Utils.findRequiredViewAsType(source, R.id.btnLogin, "field 'btnLogin'", LamarAppCompatButton.class);
    target.btnVisitWebsite = Utils.findRequiredViewAsType(source, R.id.btnVisitWebsite, "field 'btnVisitWebsite'", LamarAppCompatButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    StartActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnLogin = null;
    target.btnVisitWebsite = null;
  }
}
