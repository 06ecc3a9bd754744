/*
 * Connects an EventsRecyclerAdapter.NewsFeedHolder to the views of one inflated feed row. The
 * constructor looks up each of the nine widgets by id under the source view and stores it in the
 * matching holder field. unbind sets those same fields back to null. The holder creates this
 * binding through ButterKnife.bind before it adds its click listeners, so every field is filled by
 * then. The stored target records whether unbind has already run, and unbind may run only once.
 */
package com.torvavio.nurserydaycare.parents.ui.adapters;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatImageButton;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torvavio.nurserydaycare.parents.R;
import com.torvavio.nurserydaycare.ui.custom.LamarAppCompatTextView;
import com.torvavio.nurserydaycare.ui.custom.RoundedImageView;

public class EventsRecyclerAdapter$NewsFeedHolder_ViewBinding implements Unbinder {
  private EventsRecyclerAdapter.NewsFeedHolder target;

  @UiThread
  public EventsRecyclerAdapter$NewsFeedHolder_ViewBinding(EventsRecyclerAdapter.NewsFeedHolder target,
      View source) {
    this.target = target;

    // Each lookup throws an exception naming the quoted field if the id is missing from the row
    // layout or the view is of another class, so a layout mismatch shows up when the row is
    // created.
    target.ivFeedItem = Utils.findRequiredViewAsType(source, R.id.ivFeedItem, "field 'ivFeedItem'", ImageView.class);
    target.tvDescription = Utils.findRequiredViewAsType(source, R.id.tvDescription, "field 'tvDescription'", LamarAppCompatTextView.class);
    target.ivPlay = Utils.findRequiredViewAsType(source, R.id.ivPlay, "field 'ivPlay'", ImageView.class);
    target.ivKid = Utils.findRequiredViewAsType(source, R.id.ivKid, "field 'ivKid'", RoundedImageView.class);
    target.tvKidName = Utils.findRequiredViewAsType(source, R.id.tvKidName, "field 'tvKidName'", LamarAppCompatTextView.class);
    target.tvDate = Utils.findRequiredViewAsType(source, R.id.tvDate, "field 'tvDate'", LamarAppCompatTextView.class);
    target.tvAuthor = Utils.findRequiredViewAsType(source, R.id.tvAuthor, "field 'tvAuthor'", LamarAppCompatTextView.class);
    target.btnDownload = Utils.findRequiredViewAsType(source, R.id.btnDownload, "field 'btnDownload'", AppCompatImageButton.class);
    target.btnShare = Utils.findRequiredViewAsType(source, R.id.btnShare, "field 'btnShare'", AppCompatImageButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EventsRecyclerAdapter.NewsFeedHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields means a second unbind call reaches the check above and
    // throws.
    this.target = null;

    target.ivFeedItem = null;
    target.tvDescription = null;
    target.ivPlay = null;
    target.ivKid = null;
    target.tvKidName = null;
    target.tvDate = null;
    target.tvAuthor = null;
    target.btnDownload = null;
    target.btnShare = null;
  }
}
