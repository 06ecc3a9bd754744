/*
 * Binds HomeFragment's carousel, its page indicator, the products list and the empty-list label
 * on top of the base fragment binding.
 */
package com.torvavio.nurserydaycare.parents.ui.home;

import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.rd.PageIndicatorView;
import com.torvavio.nurserydaycare.parents.R;
import com.torvavio.nurserydaycare.parents.ui.base.BaseFragment_ViewBinding;

/**
 * Fills four of HomeFragment's view fields from its layout after the base constructor runs. unbind
 * clears them in the same order and then calls the base unbind, which throws if the binding was
 * already released.
 */
public class HomeFragment_ViewBinding extends BaseFragment_ViewBinding {
  private HomeFragment target;

  @UiThread
  public HomeFragment_ViewBinding(HomeFragment target, View source) {
    super(target, source);

    this.target = target;

    // The pager and its indicator are separate views; this binding only finds them and does not
    // link one to the other.
    target.carouselPager = Utils.findRequiredViewAsType(source, R.id.carousel_pager, "field 'carouselPager'", ViewPager.class);
    target.pageIndicatorView = Utils.findRequiredViewAsType(source, R.id.pageIndicatorView, "field 'pageIndicatorView'", PageIndicatorView.class);
    // Every lookup is required, so a missing id throws during binding with the field's name in the
    // message.
    target.recyclerProducts = Utils.findRequiredViewAsType(source, R.id.lvRecyclerView, "field 'recyclerProducts'", RecyclerView.class);
    target.tv_no_items = Utils.findRequiredViewAsType(source, R.id.tv_no_items, "field 'tv_no_items'", TextView.class);
  }

  @Override
  public void unbind() {
    HomeFragment target = this.target;
    // Checked before the base check, so a double unbind fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.carouselPager = null;
    target.pageIndicatorView = null;
    target.recyclerProducts = null;
    target.tv_no_items = null;

    super.unbind();
  }
}
