/*
 * Connects KidProfileActivity's annotated view fields to the views in its layout, and clears them
 * again. The one-argument constructor searches from the window's decor view. The two-argument
 * constructor first lets the parent binding run, then looks up each id and casts it to the field's
 * type. unbind may be called only once: it nulls the fields, then lets the parent clean up.
 */
package com.torvavio.nurserydaycare.parents.ui.profile.kid;

import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.torvavio.nurserydaycare.parents.R;
import com.torvavio.nurserydaycare.parents.ui.base.BaseActivity_ViewBinding;
import com.torvavio.nurserydaycare.ui.custom.RoundedImageView;

public class KidProfileActivity_ViewBinding extends BaseActivity_ViewBinding {
  private KidProfileActivity target;

  @UiThread
  public KidProfileActivity_ViewBinding(KidProfileActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public KidProfileActivity_ViewBinding(KidProfileActivity target, View source) {
    super(target, source);

    this.target = target;

    // findRequiredViewAsType throws, naming the quoted field, if the id is missing from the layout
    // or the view has another type.
    target.ivKid = Utils.findRequiredViewAsType(source, R.id.ivKid, "field 'ivKid'", RoundedImageView.class);
    target.tvKidName = Utils.findRequiredViewAsType(source, R.id.tvKidName, "field 'tvKidName'", TextView.class);
    target.tvProgramName = Utils.findRequiredViewAsType(source, R.id.tvProgramName, "field 'tvProgramName'", TextView.class);
    target.tvNannyName = Utils.findRequiredViewAsType(source, R.id.tvNannyName, "field 'tvNannyName'", TextView.class);
    target.btnDate = Utils.findRequiredViewAsType(source, R.id.btnDate, "field 'btnDate'", AppCompatButton.class);
    // The field name differs from the layout id here: R.id.lvRecyclerView feeds recyclerReports.
    target.recyclerReports = Utils.findRequiredViewAsType(source, R.id.lvRecyclerView, "field 'recyclerReports'", RecyclerView.class);
    target.swipeRefresh = Utils.findRequiredViewAsType(source, R.id.swipeRefresh, "field 'swipeRefresh'", SwipeRefreshLayout.class);
    target.tv_no_items = Utils.findRequiredViewAsType(source, R.id.tv_no_items, "field 'tv_no_items'", TextView.class);
  }

  @Override
  public void unbind() {
    KidProfileActivity target = this.target;
    // A second unbind fails here because target was cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivKid = null;
    target.tvKidName = null;
    target.tvProgramName = null;
    target.tvNannyName = null;
    target.btnDate = null;
    target.recyclerReports = null;
    target.swipeRefresh = null;
    target.tv_no_items = null;

    super.unbind();
  }
}
