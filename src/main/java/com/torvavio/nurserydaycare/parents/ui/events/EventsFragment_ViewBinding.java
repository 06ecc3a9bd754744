/*
 * Binds EventsFragment's news feed list, refresh layout and empty-list label on top of the base
 * fragment binding.
 */
package com.torvavio.nurserydaycare.parents.ui.events;

import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.torvavio.nurserydaycare.parents.R;
import com.torvavio.nurserydaycare.parents.ui.base.BaseFragment_ViewBinding;

/**
 * Fills three of EventsFragment's view fields from its layout after the base constructor runs.
 * unbind reverses this, clearing its own fields first and calling the base last.
 */
public class EventsFragment_ViewBinding extends BaseFragment_ViewBinding {
  /**
   * Typed as EventsFragment so its fields can be set; cleared on unbind.
   */
  private EventsFragment target;

  @UiThread
  public EventsFragment_ViewBinding(EventsFragment target, View source) {
    super(target, source);

    this.target = target;

    // The list shares the id lvRecyclerView with other screens' layouts, but it is looked up only
    // inside this fragment's view, so there is no clash.
    target.recyclerViewNewsFeed = Utils.findRequiredViewAsType(source, R.id.lvRecyclerView, "field 'recyclerViewNewsFeed'", RecyclerView.class);
    target.swipeRefresh = Utils.findRequiredViewAsType(source, R.id.swipeRefresh, "field 'swipeRefresh'", SwipeRefreshLayout.class);
    target.tv_no_items = Utils.findRequiredViewAsType(source, R.id.tv_no_items, "field 'tv_no_items'", TextView.class);
  }

  @Override
  public void unbind() {
    EventsFragment target = this.target;
    // A second unbind throws here before any field is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerViewNewsFeed = null;
    target.swipeRefresh = null;
    target.tv_no_items = null;

    super.unbind();
  }
}
