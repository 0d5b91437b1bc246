/*
 * Binds MainActivity's icon and main_layout by id and sends icon clicks through a debouncing
 * listener to OnClick. unbind clears the listener and both fields, and throws if it is called a
 * second time.
 */
package com.daldevel.picturetoword.Activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.daldevel.picturetoword.R;

public class MainActivity_ViewBinding implements Unbinder {
  public MainActivity target;

  public View iconView;

  public MainActivity_ViewBinding(final MainActivity target, View source) {
    this.target = target;

    View view;
    // The icon is looked up once, cast into main_icon and also kept in iconView, so unbind can
    // remove its listener later.
    view = Utils.findRequiredView(source, R.id.icon, "field 'main_icon' and method 'OnClick'");
    target.main_icon = Utils.castView(view, R.id.icon, "field 'main_icon'", ImageView.class);
    iconView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    target.main_layout = Utils.findRequiredViewAsType(source, R.id.main_layout, "field 'main_layout'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    MainActivity target = this.target;
    // Nulling target first is what makes a repeated unbind fail here instead of touching released
    // views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.main_icon = null;
    target.main_layout = null;

    iconView.setOnClickListener(null);
    iconView = null;
  }
}
