/*
 * ButterKnife view binding for CamerasAdapter.CamerasHolder: the constructor looks up the camera
 * image, name text and video surface in the item view and assigns them to the holder's fields, and
 * unbind sets them back to null. Each lookup throws if the id is missing or the view has another
 * type.
 */
package com.torvavio.nurserydaycare.parents.ui.adapters;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torvavio.nurserydaycare.parents.R;
import com.torvavio.nurserydaycare.ui.custom.LamarAppCompatTextView;

public class CamerasAdapter$CamerasHolder_ViewBinding implements Unbinder {
  private CamerasAdapter.CamerasHolder target;

  @UiThread
  public CamerasAdapter$CamerasHolder_ViewBinding(CamerasAdapter.CamerasHolder target, View source) {
    this.target = target;

    target.ivCamera = Utils.findRequiredViewAsType(source, R.id.ivCamera, "field 'ivCamera'", ImageView.class);
    target.tvCameraName = Utils.findRequiredViewAsType(source, R.id.tvCameraName, "field 'tvCameraName'", LamarAppCompatTextView.class);
    target.surface_video = Utils.findRequiredViewAsType(source, R.id.surface_video, "field 'surface_video'", SurfaceView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CamerasAdapter.CamerasHolder target = this.target;
    // A second unbind call throws, because the first one already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivCamera = null;
    target.tvCameraName = null;
    target.surface_video = null;
  }
}
