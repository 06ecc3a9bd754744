/*
 * Fills the llProduct, ivProduct and tvProduct fields of a ProductsRecyclerAdapter.ProductHolder
 * from a product row, and clears them on unbind. The constructor does all three lookups before
 * returning, so the holder can use the fields right after ButterKnife.bind. Each lookup throws
 * with the quoted field name if the id is missing or of another class. unbind may run only once,
 * which the null check on target enforces.
 */
package com.torvavio.nurserydaycare.parents.ui.adapters;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torvavio.nurserydaycare.parents.R;
import com.torvavio.nurserydaycare.ui.custom.LamarAppCompatTextView;

public class ProductsRecyclerAdapter$ProductHolder_ViewBinding implements Unbinder {
  private ProductsRecyclerAdapter.ProductHolder target;

  @UiThread
  public ProductsRecyclerAdapter$ProductHolder_ViewBinding(ProductsRecyclerAdapter.ProductHolder target,
      View source) {
    this.target = target;

    target.llProduct = Utils.findRequiredViewAsType(source, R.id.llProduct, "field 'llProduct'", LinearLayout.class);
    target.ivProduct = Utils.findRequiredViewAsType(source, R.id.ivProduct, "field 'ivProduct'", ImageView.class);
    target.tvProduct = Utils.findRequiredViewAsType(source, R.id.tvProduct, "field 'tvProduct'", LamarAppCompatTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ProductsRecyclerAdapter.ProductHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields, so a second unbind call throws.
    this.target = null;

    target.llProduct = null;
    target.ivProduct = null;
    target.tvProduct = null;
  }
}
