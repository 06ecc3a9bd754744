/*
 * Binds KidsFragment's list, add button, refresh layout and empty-list label on top of the base
 * fragment binding.
 */
package com.torvavio.nurserydaycare.parents.ui.kids;

import android.support.annotation.UiThread;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.torvavio.nurserydaycare.parents.R;
import com.torvavio.nurserydaycare.parents.ui.base.BaseFragment_ViewBinding;

/**
 * Builds on the base fragment binding: super binds the base views before these four, and
 * super.unbind clears them after these four.
 */
public class KidsFragment_ViewBinding extends BaseFragment_ViewBinding {
  /**
   * The fragment whose fields were filled in; set back to null by unbind, which is how a second
   * unbind is caught.
   */
  private KidsFragment target;

  @UiThread
  public KidsFragment_ViewBinding(KidsFragment target, View source) {
    super(target, source);

    this.target = target;

    // Required lookups: if the inflated layout lacks one of these ids, or the view there is of
    // another type, construction fails with an exception that names the quoted field.
    target.recyclerKids = Utils.findRequiredViewAsType(source, R.id.lvRecyclerView, "field 'recyclerKids'", RecyclerView.class);
    target.fab = Utils.findRequiredViewAsType(source, R.id.fab, "field 'fab'", FloatingActionButton.class);
    target.swipeRefresh = Utils.findRequiredViewAsType(source, R.id.swipeRefresh, "field 'swipeRefresh'", SwipeRefreshLayout.class);
    target.tv_no_items = Utils.findRequiredViewAsType(source, R.id.tv_no_items, "field 'tv_no_items'", TextView.class);
  }

  @Override
  public void unbind() {
    KidsFragment target = this.target;
    // A second unbind throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerKids = null;
    target.fab = null;
    target.swipeRefresh = null;
    target.tv_no_items = null;

    super.unbind();
  }
}
