package com.daldevel.picturetoword.Fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.daldevel.picturetoword.R;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.daldevel.picturetoword.View.ResizableImageView;

/**
 * Binds the views of a HomeFragment's layout to its fields and routes every clickable view to the
 * single HomeFragment.OnClick(View) handler; unbind() releases all of it.
 */
public class HomeFragment_ViewBinding implements Unbinder {
  public HomeFragment target;

  /**
   * view1..view16 keep each view that got a click listener, so unbind() can detach the listener;
   * fields bound without a click handler are not kept here.
   */
  public View view1;

  public View view2;

  public View view3;

  public View view4;

  public View view5;

  public View view6;

  public View view7;

  public View view8;

  public View view9;

  public View view10;

  public View view11;

  public View view12;

  public View view13;

  public View view14;

  public View view15;

  public View view16;

  /**
   * Every lookup is "required": if the layout lacks one of these ids or the view has another type,
   * the constructor throws, naming the field in the message.
   */
  public HomeFragment_ViewBinding(final HomeFragment target, View source) {
    this.target = target;

    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.doc_recyclerview = Utils.findRequiredViewAsType(source, 2131296468, "field 'doc_recyclerview'", RecyclerView.class);
    // The view is looked up once as a plain View, then cast to the field's type, so the same
    // reference serves both the field and the listener.
    view1 = Utils.findRequiredView(source, 2131296980, "field 'tv_doc' and method 'OnClick'");
    target.tv_doc = Utils.castView(view1, 2131296980, "field 'tv_doc'", TextView.class);
    // The debouncing listener ignores further clicks that arrive before the current one has been
    // handled, so a double tap does not run OnClick twice.
    view1.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
    target.iv_empty = Utils.findRequiredViewAsType(source, 2131296602, "field 'iv_empty'", ImageView.class);
    target.h_vip_title = Utils.findRequiredViewAsType(source, 2131296552, "field 'h_vip_title'", TextView.class);
    view2 = Utils.findRequiredView(source, 2131297093, "field 'vip_top' and method 'OnClick'");
    target.vip_top = Utils.castView(view2, 2131297093, "field 'vip_top'", RelativeLayout.class);
    view2.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
    view3 = Utils.findRequiredView(source, 2131296650, "field 'm_bt_textregconition' and method 'OnClick'");
    target.m_bt_textregconition = Utils.castView(view3, 2131296650, "field 'm_bt_textregconition'", ResizableImageView.class);
    view3.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
    view4 = Utils.findRequiredView(source, 2131296651, "field 'm_bt_textscan' and method 'OnClick'");
    target.m_bt_textscan = Utils.castView(view4, 2131296651, "field 'm_bt_textscan'", ResizableImageView.class);
    view4.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
    view5 = Utils.findRequiredView(source, 2131296649, "field 'm_bt_tableregconition' and method 'OnClick'");
    target.m_bt_tableregconition = Utils.castView(view5, 2131296649, "field 'm_bt_tableregconition'", ResizableImageView.class);
    view5.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
    view6 = Utils.findRequiredView(source, 2131296652, "field 'm_bt_texttranslate' and method 'OnClick'");
    target.m_bt_texttranslate = Utils.castView(view6, 2131296652, "field 'm_bt_texttranslate'", ResizableImageView.class);
    view6.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
    view7 = Utils.findRequiredView(source, 2131296962, "field 'tv_btn1' and method 'OnClick'");
    target.tv_btn1 = Utils.castView(view7, 2131296962, "field 'tv_btn1'", RelativeLayout.class);
    view7.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
    view8 = Utils.findRequiredView(source, 2131296963, "field 'tv_btn2' and method 'OnClick'");
    target.tv_btn2 = Utils.castView(view8, 2131296963, "field 'tv_btn2'", RelativeLayout.class);
    view8.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
    view9 = Utils.findRequiredView(source, 2131296964, "field 'tv_btn3' and method 'OnClick'");
    target.tv_btn3 = Utils.castView(view9, 2131296964, "field 'tv_btn3'", RelativeLayout.class);
    view9.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
    view10 = Utils.findRequiredView(source, 2131296965, "field 'tv_btn4' and method 'OnClick'");
    target.tv_btn4 = Utils.castView(view10, 2131296965, "field 'tv_btn4'", RelativeLayout.class);
    view10.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
    view11 = Utils.findRequiredView(source, 2131296966, "field 'tv_btn5' and method 'OnClick'");
    target.tv_btn5 = Utils.castView(view11, 2131296966, "field 'tv_btn5'", RelativeLayout.class);
    view11.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
    view12 = Utils.findRequiredView(source, 2131296967, "field 'tv_btn6' and method 'OnClick'");
    target.tv_btn6 = Utils.castView(view12, 2131296967, "field 'tv_btn6'", RelativeLayout.class);
    view12.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
    view13 = Utils.findRequiredView(source, 2131296993, "field 'tv_lisi' and method 'OnClick'");
    target.tv_lisi = Utils.castView(view13, 2131296993, "field 'tv_lisi'", TextView.class);
    view13.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
    // These three ids have only a click handler and no field, so the fragment can reach them only
    // through the View passed to OnClick.
    view14 = Utils.findRequiredView(source, 2131296968, "method 'OnClick'");
    view14.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
    view15 = Utils.findRequiredView(source, 2131296558, "method 'OnClick'");
    view15.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
    view16 = Utils.findRequiredView(source, 2131296550, "method 'OnClick'");
    view16.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
  }

  /**
   * Can run only once: a second call throws because target has already been cleared.
   */
  @Override
  public void unbind() {
    HomeFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields are, so a call that throws partway still counts as
    // unbound.
    this.target = null;

    target.title = null;
    target.doc_recyclerview = null;
    target.tv_doc = null;
    target.iv_empty = null;
    target.h_vip_title = null;
    target.vip_top = null;
    target.m_bt_textregconition = null;
    target.m_bt_textscan = null;
    target.m_bt_tableregconition = null;
    target.m_bt_texttranslate = null;
    target.tv_btn1 = null;
    target.tv_btn2 = null;
    target.tv_btn3 = null;
    target.tv_btn4 = null;
    target.tv_btn5 = null;
    target.tv_btn6 = null;
    target.tv_lisi = null;

    // Detaching the listeners removes the anonymous classes that hold target, so the views no
    // longer keep the fragment reachable.
    view1.setOnClickListener(null);
    view1 = null;
    view2.setOnClickListener(null);
    view2 = null;
    view3.setOnClickListener(null);
    view3 = null;
    view4.setOnClickListener(null);
    view4 = null;
    view5.setOnClickListener(null);
    view5 = null;
    view6.setOnClickListener(null);
    view6 = null;
    view7.setOnClickListener(null);
    view7 = null;
    view8.setOnClickListener(null);
    view8 = null;
    view9.setOnClickListener(null);
    view9 = null;
    view10.setOnClickListener(null);
    view10 = null;
    view11.setOnClickListener(null);
    view11 = null;
    view12.setOnClickListener(null);
    view12 = null;
    view13.setOnClickListener(null);
    view13 = null;
    view14.setOnClickListener(null);
    view14 = null;
    view15.setOnClickListener(null);
    view15 = null;
    view16.setOnClickListener(null);
    view16 = null;
  }
}
