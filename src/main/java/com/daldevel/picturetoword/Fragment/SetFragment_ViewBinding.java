package com.daldevel.picturetoword.Fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.daldevel.picturetoword.R;
import com.daldevel.picturetoword.View.ResizableImageView;

/**
 * Binds the views of SetFragment's layout to its fields and sends every click on the listed views
 * to target.OnClick. Each clickable view is also kept in a field here, so unbind can detach its
 * listener even when the fragment has no field for that view.
 */
public class SetFragment_ViewBinding implements Unbinder {
  public SetFragment target;

  public View setExitView;

  public View setLoginView;

  public View setLlShowView;

  public View setVipTopView;

  public View llSecretView;

  public View setLlUsersView;

  public View setLlUseView;

  public View setLlUpdateView;

  public View setLlVipView;

  public View setLlAllClearView;

  public View setLlClearCacheView;

  public View setLlScView;

  public View setLlLoginView;

  public View setTouxiang2View;

  public View setLlChpView;

  public View setLlCkzView;

  /**
   * Every lookup is required, so if any of these ids is missing from source, Utils throws at once
   * naming the field or method in its message. The constructor does not leave a half-bound
   * fragment behind.
   */
  public SetFragment_ViewBinding(final SetFragment target, View source) {
    this.target = target;

    View view;
    target.set_username = Utils.findRequiredViewAsType(source, R.id.set_username, "field 'set_username'", TextView.class);
    // When a view is both a field and a click target, it is found once as a plain View and then
    // cast. The same object gets the listener and is stored for unbind.
    view = Utils.findRequiredView(source, R.id.set_exit, "field 'set_exit' and method 'OnClick'");
    target.set_exit = Utils.castView(view, R.id.set_exit, "field 'set_exit'", TextView.class);
    setExitView = view;
    // DebouncingOnClickListener drops a second click that arrives within the same frame. A quick
    // double tap therefore reaches OnClick once, not twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.set_login, "field 'set_login' and method 'OnClick'");
    target.set_login = Utils.castView(view, R.id.set_login, "field 'set_login'", TextView.class);
    setLoginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
    target.tv_size = Utils.findRequiredViewAsType(source, R.id.tv_size, "field 'tv_size'", TextView.class);
    view = Utils.findRequiredView(source, R.id.set_ll_show, "field 'set_ll_show' and method 'OnClick'");
    target.set_ll_show = Utils.castView(view, R.id.set_ll_show, "field 'set_ll_show'", LinearLayout.class);
    setLlShowView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
    target.set_touxiang = Utils.findRequiredViewAsType(source, R.id.set_touxiang, "field 'set_touxiang'", ImageView.class);
    target.tv_detail = Utils.findRequiredViewAsType(source, R.id.tv_detail, "field 'tv_detail'", TextView.class);
    target.tv_my_vip = Utils.findRequiredViewAsType(source, R.id.tv_my_vip, "field 'tv_my_vip'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.set_vip_top, "field 'set_vip_top' and method 'OnClick'");
    target.set_vip_top = Utils.castView(view, R.id.set_vip_top, "field 'set_vip_top'", ResizableImageView.class);
    setVipTopView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
    // This id is only a click target, so no field is set on the fragment. The view stays reachable
    // through llSecretView alone, and the same holds for the bindings below it.
    view = Utils.findRequiredView(source, R.id.ll_secret, "method 'OnClick'");
    llSecretView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.set_ll_users, "method 'OnClick'");
    setLlUsersView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.set_ll_use, "method 'OnClick'");
    setLlUseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.set_ll_update, "method 'OnClick'");
    setLlUpdateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.set_ll_vip, "method 'OnClick'");
    setLlVipView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.set_ll_all_clear, "method 'OnClick'");
    setLlAllClearView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.set_ll_clear_cache, "method 'OnClick'");
    setLlClearCacheView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.set_ll_sc, "method 'OnClick'");
    setLlScView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.set_ll_login, "method 'OnClick'");
    setLlLoginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.set_touxiang_2, "method 'OnClick'");
    setTouxiang2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.set_ll_chp, "method 'OnClick'");
    setLlChpView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.set_ll_ckz, "method 'OnClick'");
    setLlCkzView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
  }

  /**
   * Unbind may run only once. A second call finds target already null and throws
   * IllegalStateException instead of failing partway through with a null view field.
   */
  @Override
  public void unbind() {
    SetFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The binding drops its hold on the fragment before clearing anything else, so even the error
    // path cannot run twice on the same target.
    this.target = null;

    // Only fields this binding set are cleared. Any other fields on SetFragment are left alone.
    target.set_username = null;
    target.set_exit = null;
    target.set_login = null;
    target.tv_size = null;
    target.set_ll_show = null;
    target.set_touxiang = null;
    target.tv_detail = null;
    target.tv_my_vip = null;
    target.set_vip_top = null;

    // Each listener is removed before its reference is dropped. Otherwise the view would keep its
    // anonymous listener, and through it the fragment, after unbind.
    setExitView.setOnClickListener(null);
    setExitView = null;
    setLoginView.setOnClickListener(null);
    setLoginView = null;
    setLlShowView.setOnClickListener(null);
    setLlShowView = null;
    setVipTopView.setOnClickListener(null);
    setVipTopView = null;
    llSecretView.setOnClickListener(null);
    llSecretView = null;
    setLlUsersView.setOnClickListener(null);
    setLlUsersView = null;
    setLlUseView.setOnClickListener(null);
    setLlUseView = null;
    setLlUpdateView.setOnClickListener(null);
    setLlUpdateView = null;
    setLlVipView.setOnClickListener(null);
    setLlVipView = null;
    setLlAllClearView.setOnClickListener(null);
    setLlAllClearView = null;
    setLlClearCacheView.setOnClickListener(null);
    setLlClearCacheView = null;
    setLlScView.setOnClickListener(null);
    setLlScView = null;
    setLlLoginView.setOnClickListener(null);
    setLlLoginView = null;
    setTouxiang2View.setOnClickListener(null);
    setTouxiang2View = null;
    setLlChpView.setOnClickListener(null);
    setLlChpView = null;
    setLlCkzView.setOnClickListener(null);
    setLlCkzView = null;
  }
}
