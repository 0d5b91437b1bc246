/*
 * Connects a SetFragment to the views inside a given root view. The constructor looks up each id.
 * It either stores the view in a field of the fragment, or keeps it only in a field of this
 * binder, or both. Sixteen views get a click listener that calls target.OnClick with the clicked
 * view, so the fragment tells the clicks apart by the view's id. unbind reverses this once: it
 * nulls the fragment's view fields, removes every listener and drops the binder's own references.
 */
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

public class SetFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind runs. unbind uses null here to detect a second call.
   */
  public SetFragment target;

  /**
   * Each of the sixteen View fields holds a clicked view so that unbind can remove its listener.
   * This is also how the views that have no field on the fragment can be reached.
   */
  public View setExitView;

  public View setLoginView;

  public View setLlShowView;

  public View setVipTopView;

  public View leftBtnView;

  public View setDocView;

  public View setJuanView;

  public View setDeleteView;

  public View setProvacy1View;

  public View setAboutView;

  public View setCleanView;

  public View setFeedbackView;

  public View setProvacyView;

  public View setUserView;

  public View setContactView;

  public View setContact1View;

  /**
   * Every lookup here is required. If the layout under source lacks one of these ids, the lookup
   * throws, and the binding stops partway with some fragment fields already set and some listeners
   * already attached.
   */
  public SetFragment_ViewBinding(final SetFragment target, View source) {
    this.target = target;

    View view;
    // Finds the view and casts it to TextView in one step. The quoted text is used only in the
    // error message when the view is missing or has the wrong type.
    target.set_username = Utils.findRequiredViewAsType(source, R.id.set_username, "field 'set_username'", TextView.class);
    // Found untyped first because the same view serves two roles: the set_exit field and an
    // OnClick target.
    view = Utils.findRequiredView(source, R.id.set_exit, "field 'set_exit' and method 'OnClick'");
    // Casts the view already found instead of looking it up again. A view of another type throws
    // here.
    target.set_exit = Utils.castView(view, R.id.set_exit, "field 'set_exit'", TextView.class);
    setExitView = view;
    // The debouncing listener ignores a click that comes before the previous click's re-enable
    // step has run on the main thread. A fast double tap therefore calls OnClick once.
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
    // tv_size only displays text and gets no listener, so it has no matching View field here and
    // unbind only nulls it on the fragment.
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
    // set_touxiang, tv_detail and tv_my_vip are display-only, like tv_size. They need no binder
    // field.
    target.set_touxiang = Utils.findRequiredViewAsType(source, R.id.set_touxiang, "field 'set_touxiang'", ImageView.class);
    target.tv_detail = Utils.findRequiredViewAsType(source, R.id.tv_detail, "field 'tv_detail'", TextView.class);
    target.tv_my_vip = Utils.findRequiredViewAsType(source, R.id.tv_my_vip, "field 'tv_my_vip'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.set_vip_top, "field 'set_vip_top' and method 'OnClick'");
    // set_vip_top is cast to ResizableImageView. The layout must declare that class, or a subclass
    // of it, for this id.
    target.set_vip_top = Utils.castView(view, R.id.set_vip_top, "field 'set_vip_top'", ResizableImageView.class);
    setVipTopView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
    // This id is only a click target, so no field is set on the fragment. The view stays reachable
    // through leftBtnView alone, and the same holds for the bindings below it.
    view = Utils.findRequiredView(source, R.id.left_btn, "method 'OnClick'");
    leftBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
    // Each later click-only view follows the left_btn pattern: it is found by id, kept in a binder
    // field and given a listener that forwards to the same OnClick.
    view = Utils.findRequiredView(source, R.id.set_doc, "method 'OnClick'");
    setDocView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.set_juan, "method 'OnClick'");
    setJuanView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.set_delete, "method 'OnClick'");
    setDeleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.set_provacy1, "method 'OnClick'");
    setProvacy1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.set_about, "method 'OnClick'");
    setAboutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.set_clean, "method 'OnClick'");
    setCleanView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.set_feedback, "method 'OnClick'");
    setFeedbackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.set_provacy, "method 'OnClick'");
    setProvacyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.set_user, "method 'OnClick'");
    setUserView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.set_contact, "method 'OnClick'");
    setContactView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.set_contact1, "method 'OnClick'");
    setContact1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    SetFragment target = this.target;
    // A second call to unbind fails here instead of touching listeners that were already removed.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before any other step, so even if a later step throws, the next call to unbind still
    // reports that the bindings are already cleared.
    this.target = null;

    // These are the nine fields the constructor set on the fragment. Nulling them keeps the
    // fragment from holding views after its layout is gone.
    target.set_username = null;
    target.set_exit = null;
    target.set_login = null;
    target.tv_size = null;
    target.set_ll_show = null;
    target.set_touxiang = null;
    target.tv_detail = null;
    target.tv_my_vip = null;
    target.set_vip_top = null;

    // Removes the listener before dropping the reference. Otherwise the view would still hold a
    // listener that refers to the fragment through target. Each of the sixteen stored views is
    // handled the same way.
    setExitView.setOnClickListener(null);
    setExitView = null;
    setLoginView.setOnClickListener(null);
    setLoginView = null;
    setLlShowView.setOnClickListener(null);
    setLlShowView = null;
    setVipTopView.setOnClickListener(null);
    setVipTopView = null;
    leftBtnView.setOnClickListener(null);
    leftBtnView = null;
    setDocView.setOnClickListener(null);
    setDocView = null;
    setJuanView.setOnClickListener(null);
    setJuanView = null;
    setDeleteView.setOnClickListener(null);
    setDeleteView = null;
    setProvacy1View.setOnClickListener(null);
    setProvacy1View = null;
    setAboutView.setOnClickListener(null);
    setAboutView = null;
    setCleanView.setOnClickListener(null);
    setCleanView = null;
    setFeedbackView.setOnClickListener(null);
    setFeedbackView = null;
    setProvacyView.setOnClickListener(null);
    setProvacyView = null;
    setUserView.setOnClickListener(null);
    setUserView = null;
    setContactView.setOnClickListener(null);
    setContactView = null;
    setContact1View.setOnClickListener(null);
    setContact1View = null;
  }
}
