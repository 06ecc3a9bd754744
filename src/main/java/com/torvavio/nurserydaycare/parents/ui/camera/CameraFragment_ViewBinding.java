/*
 * Binds CameraFragment's camera list, empty-list label and refresh layout on top of the base
 * fragment binding.
 */
package com.torvavio.nurserydaycare.parents.ui.camera;

import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.torvavio.nurserydaycare.parents.R;
import com.torvavio.nurserydaycare.parents.ui.base.BaseFragment_ViewBinding;

/**
 * Stores three views from CameraFragment's layout in its fields once the base binding has set its
 * own target. On unbind it nulls them before the base clears its target.
 */
public class CameraFragment_ViewBinding extends BaseFragment_ViewBinding {
  /**
   * Typed as CameraFragment so the fragment's own fields can be reached; null means this binding
   * is already released.
   */
  private CameraFragment target;

  @UiThread
  public CameraFragment_ViewBinding(CameraFragment target, View source) {
    super(target, source);

    this.target = target;

    // Each lookup is required, so a layout that lacks any of these ids throws while binding, and
    // the error names the field.
    target.recyclerViewCamera = Utils.findRequiredViewAsType(source, R.id.lvRecyclerView, "field 'recyclerViewCamera'", RecyclerView.class);
    target.tv_no_items = Utils.findRequiredViewAsType(source, R.id.tv_no_items, "field 'tv_no_items'", TextView.class);
    target.swipeRefresh = Utils.findRequiredViewAsType(source, R.id.swipeRefresh, "field 'swipeRefresh'", SwipeRefreshLayout.class);
  }

  @Override
  public void unbind() {
    CameraFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerViewCamera = null;
    target.tv_no_items = null;
    target.swipeRefresh = null;

    // The base unbind runs after these fields are cleared.
    super.unbind();
  }
}
