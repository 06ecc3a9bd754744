/*
 * Butter Knife binding of BaseFragment. The base fragment binds no views of its own, so this only
 * holds the target; the fragments' bindings extend it and call it first when binding and last
 * when unbinding. It also serves fragments with no bound views of their own.
 */
package com.torvavio.nurserydaycare.parents.ui.base;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;

public class BaseFragment_ViewBinding implements Unbinder {
  private BaseFragment target;

  @UiThread
  public BaseFragment_ViewBinding(BaseFragment target, View source) {
    this.target = target;
  }

  @Override
  @CallSuper
  public void unbind() {
    // A binding may be unbound only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;
  }
}
