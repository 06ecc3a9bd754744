/*
 * Connects a ReportViewHolder's view fields to the views in its row layout, and later clears them.
 * The constructor looks up each id under the source view and casts the result to the field's type.
 * The string passed with each id names the field in the error raised when the view is missing or
 * has another type. unbind releases the holder and nulls every field.
 */
package com.torvavio.nurserydaycare.parents.ui.adapters;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.github.vipulasri.timelineview.TimelineView;
import com.torvavio.nurserydaycare.parents.R;

public class ReportsRecyclerAdapter$ReportViewHolder_ViewBinding implements Unbinder {
  private ReportsRecyclerAdapter.ReportViewHolder target;

  @UiThread
  public ReportsRecyclerAdapter$ReportViewHolder_ViewBinding(ReportsRecyclerAdapter.ReportViewHolder target,
      View source) {
    this.target = target;

    target.tvReport = Utils.findRequiredViewAsType(source, R.id.tvReport, "field 'tvReport'", TextView.class);
    target.timerView = Utils.findRequiredViewAsType(source, R.id.time_marker, "field 'timerView'", TimelineView.class);
    target.ivActivity = Utils.findRequiredViewAsType(source, R.id.ivActivity, "field 'ivActivity'", ImageView.class);
    target.ivMood = Utils.findRequiredViewAsType(source, R.id.ivMood, "field 'ivMood'", ImageView.class);
    target.ivActivityBackground = Utils.findRequiredViewAsType(source, R.id.ivActivityBackground, "field 'ivActivityBackground'", ImageView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tvTime, "field 'tvTime'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ReportsRecyclerAdapter.ReportViewHolder target = this.target;
    // A second unbind finds target already null and throws, so callers must unbind exactly once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields makes any later call fail at once.
    this.target = null;

    target.tvReport = null;
    target.timerView = null;
    target.ivActivity = null;
    target.ivMood = null;
    target.ivActivityBackground = null;
    target.tvTime = null;
  }
}
