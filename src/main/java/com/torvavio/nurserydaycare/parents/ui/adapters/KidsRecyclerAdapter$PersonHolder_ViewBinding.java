/*
 * Fills the ivPerson and tvPerson fields of a KidsRecyclerAdapter.PersonHolder from whichever of
 * the three row layouts was inflated, and nulls them on unbind. Each lookup throws with the quoted
 * field name if a layout lacks the id or holds another view class, so all three layouts must
 * define both ids.
 */
package com.torvavio.nurserydaycare.parents.ui.adapters;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torvavio.nurserydaycare.parents.R;

public class KidsRecyclerAdapter$PersonHolder_ViewBinding implements Unbinder {
  private KidsRecyclerAdapter.PersonHolder target;

  @UiThread
  public KidsRecyclerAdapter$PersonHolder_ViewBinding(KidsRecyclerAdapter.PersonHolder target,
      View source) {
    this.target = target;

    target.ivPerson = Utils.findRequiredViewAsType(source, R.id.ivPerson, "field 'ivPerson'", ImageView.class);
    target.tvPerson = Utils.findRequiredViewAsType(source, R.id.tvPerson, "field 'tvPerson'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    KidsRecyclerAdapter.PersonHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared first, so any later unbind call fails the check above.
    this.target = null;

    target.ivPerson = null;
    target.tvPerson = null;
  }
}
