/*
 * Binds PreviewActivity's pt_image field to the PhotoView with that id, throwing if the view is
 * missing or of another type, and clears the field on unbind. A second unbind throws because
 * target is already null.
 */
package com.daldevel.picturetoword.Activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.github.chrisbanes.photoview.PhotoView;
import com.daldevel.picturetoword.R;

public class PreviewActivity_ViewBinding implements Unbinder {
  public PreviewActivity target;

  public PreviewActivity_ViewBinding(PreviewActivity target, View source) {
    this.target = target;

    target.pt_image = Utils.findRequiredViewAsType(source, R.id.pt_image, "field 'pt_image'", PhotoView.class);
  }

  @Override
  public void unbind() {
    PreviewActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.pt_image = null;
  }
}
