/*
 * Connects HomeFragment's layout to the fragment. The constructor finds each view in the inflated
 * source by id and stores the typed views on the target's fields. It also sends clicks on sixteen
 * views to the single target.OnClick(View) handler through debouncing listeners. unbind() reverses
 * this work: it nulls the target's view fields, detaches every listener and clears the kept views.
 * It therefore runs once, after the constructor, and the cleared target reference is what makes a
 * second call fail.
 */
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
 * Holds the listener-carrying views between binding and unbinding, so it must outlive the
 * constructor for unbind() to reach them.
 */
public class HomeFragment_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared at the start of unbind(); a null value here is how unbind()
   * detects that it was already called.
   */
  public HomeFragment target;

  /**
   * The view<Id> fields keep each view that got a click listener, so unbind() can detach the listener;
   * fields bound without a click handler are not kept here.
   */
  public View viewTvDoc;

  public View viewVipTop;

  public View viewMBtTextregconition;

  public View viewMBtTextscan;

  public View viewMBtTableregconition;

  public View viewMBtTexttranslate;

  public View viewTvBtn1;

  public View viewTvBtn2;

  public View viewTvBtn3;

  public View viewTvBtn4;

  public View viewTvBtn5;

  public View viewTvBtn6;

  public View viewTvLisi;

  public View viewTvBtn7;

  public View viewHomeZan;

  public View viewHMy;

  /**
   * source must contain every id used below, because the findRequired calls throw when a view is
   * absent. The quoted string names the field or method in that error, so a layout missing an id
   * fails at bind time instead of leaving a null field. target is final because each anonymous
   * listener captures it.
   */
  public HomeFragment_ViewBinding(final HomeFragment target, View source) {
    this.target = target;

    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.doc_recyclerview = Utils.findRequiredViewAsType(source, R.id.doc_recyclerview, "field 'doc_recyclerview'", RecyclerView.class);
    // A view with both a field and a handler is looked up once as a plain View and then cast. The
    // same object is kept here for unbind() and also assigned to the typed field.
    viewTvDoc = Utils.findRequiredView(source, R.id.tv_doc, "field 'tv_doc' and method 'OnClick'");
    target.tv_doc = Utils.castView(viewTvDoc, R.id.tv_doc, "field 'tv_doc'", TextView.class);
    // DebouncingOnClickListener suppresses rapid repeat clicks before calling doClick, so a quick
    // double tap does not run the handler twice.
    viewTvDoc.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Every listener calls the same target.OnClick with the clicked view, so the fragment has
        // to tell the sources apart by v.getId().
        target.OnClick(v);
      }
    });
    target.iv_empty = Utils.findRequiredViewAsType(source, R.id.iv_empty, "field 'iv_empty'", ImageView.class);
    target.h_vip_title = Utils.findRequiredViewAsType(source, R.id.h_vip_title, "field 'h_vip_title'", TextView.class);
    viewVipTop = Utils.findRequiredView(source, R.id.vip_top, "field 'vip_top' and method 'OnClick'");
    target.vip_top = Utils.castView(viewVipTop, R.id.vip_top, "field 'vip_top'", RelativeLayout.class);
    viewVipTop.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
    viewMBtTextregconition = Utils.findRequiredView(source, R.id.m_bt_textregconition, "field 'm_bt_textregconition' and method 'OnClick'");
    // The four image buttons are cast to ResizableImageView. If the layout declares a different
    // class for one of these ids, castView fails and names the field in its message.
    target.m_bt_textregconition = Utils.castView(viewMBtTextregconition, R.id.m_bt_textregconition, "field 'm_bt_textregconition'", ResizableImageView.class);
    viewMBtTextregconition.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
    viewMBtTextscan = Utils.findRequiredView(source, R.id.m_bt_textscan, "field 'm_bt_textscan' and method 'OnClick'");
    target.m_bt_textscan = Utils.castView(viewMBtTextscan, R.id.m_bt_textscan, "field 'm_bt_textscan'", ResizableImageView.class);
    viewMBtTextscan.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
    viewMBtTableregconition = Utils.findRequiredView(source, R.id.m_bt_tableregconition, "field 'm_bt_tableregconition' and method 'OnClick'");
    target.m_bt_tableregconition = Utils.castView(viewMBtTableregconition, R.id.m_bt_tableregconition, "field 'm_bt_tableregconition'", ResizableImageView.class);
    viewMBtTableregconition.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
    viewMBtTexttranslate = Utils.findRequiredView(source, R.id.m_bt_texttranslate, "field 'm_bt_texttranslate' and method 'OnClick'");
    target.m_bt_texttranslate = Utils.castView(viewMBtTexttranslate, R.id.m_bt_texttranslate, "field 'm_bt_texttranslate'", ResizableImageView.class);
    viewMBtTexttranslate.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
    viewTvBtn1 = Utils.findRequiredView(source, R.id.tv_btn1, "field 'tv_btn1' and method 'OnClick'");
    target.tv_btn1 = Utils.castView(viewTvBtn1, R.id.tv_btn1, "field 'tv_btn1'", RelativeLayout.class);
    viewTvBtn1.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
    viewTvBtn2 = Utils.findRequiredView(source, R.id.tv_btn2, "field 'tv_btn2' and method 'OnClick'");
    target.tv_btn2 = Utils.castView(viewTvBtn2, R.id.tv_btn2, "field 'tv_btn2'", RelativeLayout.class);
    viewTvBtn2.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
    viewTvBtn3 = Utils.findRequiredView(source, R.id.tv_btn3, "field 'tv_btn3' and method 'OnClick'");
    target.tv_btn3 = Utils.castView(viewTvBtn3, R.id.tv_btn3, "field 'tv_btn3'", RelativeLayout.class);
    viewTvBtn3.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
    viewTvBtn4 = Utils.findRequiredView(source, R.id.tv_btn4, "field 'tv_btn4' and method 'OnClick'");
    target.tv_btn4 = Utils.castView(viewTvBtn4, R.id.tv_btn4, "field 'tv_btn4'", RelativeLayout.class);
    viewTvBtn4.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
    viewTvBtn5 = Utils.findRequiredView(source, R.id.tv_btn5, "field 'tv_btn5' and method 'OnClick'");
    target.tv_btn5 = Utils.castView(viewTvBtn5, R.id.tv_btn5, "field 'tv_btn5'", RelativeLayout.class);
    viewTvBtn5.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
    viewTvBtn6 = Utils.findRequiredView(source, R.id.tv_btn6, "field 'tv_btn6' and method 'OnClick'");
    target.tv_btn6 = Utils.castView(viewTvBtn6, R.id.tv_btn6, "field 'tv_btn6'", RelativeLayout.class);
    viewTvBtn6.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
    viewTvLisi = Utils.findRequiredView(source, R.id.tv_lisi, "field 'tv_lisi' and method 'OnClick'");
    target.tv_lisi = Utils.castView(viewTvLisi, R.id.tv_lisi, "field 'tv_lisi'", TextView.class);
    viewTvLisi.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
    // tv_btn7, home_zan and h_my have no field on the target, only a click handler. They are kept
    // only in the view fields here, which is why unbind() detaches their listeners but has no
    // field of theirs to null.
    viewTvBtn7 = Utils.findRequiredView(source, R.id.tv_btn7, "method 'OnClick'");
    viewTvBtn7.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
    viewHomeZan = Utils.findRequiredView(source, R.id.home_zan, "method 'OnClick'");
    viewHomeZan.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
    viewHMy = Utils.findRequiredView(source, R.id.h_my, "method 'OnClick'");
    viewHMy.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    // The target is copied to a local before the field is cleared, so the rest of the method can
    // still null the fragment's fields.
    HomeFragment target = this.target;
    // A second call stops here with a clear message instead of reaching setOnClickListener on view
    // fields that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls all seventeen typed fields, so the fragment holds no views after unbinding. Code in
    // the fragment that touches these fields afterwards will see null.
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

    // Each listener is removed before its reference is dropped. The anonymous listeners capture
    // target, so a view that outlives the binding would otherwise keep the fragment reachable and
    // still forward clicks to it.
    viewTvDoc.setOnClickListener(null);
    viewTvDoc = null;
    viewVipTop.setOnClickListener(null);
    viewVipTop = null;
    viewMBtTextregconition.setOnClickListener(null);
    viewMBtTextregconition = null;
    viewMBtTextscan.setOnClickListener(null);
    viewMBtTextscan = null;
    viewMBtTableregconition.setOnClickListener(null);
    viewMBtTableregconition = null;
    viewMBtTexttranslate.setOnClickListener(null);
    viewMBtTexttranslate = null;
    viewTvBtn1.setOnClickListener(null);
    viewTvBtn1 = null;
    viewTvBtn2.setOnClickListener(null);
    viewTvBtn2 = null;
    viewTvBtn3.setOnClickListener(null);
    viewTvBtn3 = null;
    viewTvBtn4.setOnClickListener(null);
    viewTvBtn4 = null;
    viewTvBtn5.setOnClickListener(null);
    viewTvBtn5 = null;
    viewTvBtn6.setOnClickListener(null);
    viewTvBtn6 = null;
    viewTvLisi.setOnClickListener(null);
    viewTvLisi = null;
    viewTvBtn7.setOnClickListener(null);
    viewTvBtn7 = null;
    viewHomeZan.setOnClickListener(null);
    viewHomeZan = null;
    viewHMy.setOnClickListener(null);
    viewHMy = null;
  }
}
