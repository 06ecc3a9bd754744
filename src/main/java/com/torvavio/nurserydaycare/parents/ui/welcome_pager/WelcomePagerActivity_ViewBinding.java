/*
 * Binds WelcomePagerActivity's pager and its page indicator and clears them again on unbind.
 */
package com.torvavio.nurserydaycare.parents.ui.welcome_pager;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rd.PageIndicatorView;
import com.torvavio.nurserydaycare.parents.R;

/**
 * Implements Unbinder with no base binding; it sets and clears only the pager and its indicator.
 */
public class WelcomePagerActivity_ViewBinding implements Unbinder {
  private WelcomePagerActivity target;

  @UiThread
  public WelcomePagerActivity_ViewBinding(WelcomePagerActivity target) {
    // Looks the views up in the window's decor view, which holds them only after setContentView.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WelcomePagerActivity_ViewBinding(WelcomePagerActivity target, View source) {
    this.target = target;

    // Required and typed lookups: a layout without the pager or the indicator, or with another
    // view type there, makes the constructor throw.
    target.mPager = Utils.findRequiredViewAsType(source, R.id.pager, "field 'mPager'", ViewPager.class);
    target.pageIndicatorView = Utils.findRequiredViewAsType(source, R.id.pageIndicatorView, "field 'pageIndicatorView'", PageIndicatorView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WelcomePagerActivity target = this.target;
    // Throws on a second unbind, because the target was already set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPager = null;
    target.pageIndicatorView = null;
  }
}
