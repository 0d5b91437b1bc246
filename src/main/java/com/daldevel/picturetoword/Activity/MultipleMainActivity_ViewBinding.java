package com.daldevel.picturetoword.Activity;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.daldevel.picturetoword.R;

public class MultipleMainActivity_ViewBinding implements Unbinder {
  public MultipleMainActivity target;

  public View viewBtComplete;

  public View viewBack;

  public View viewImgRight2;

  public View viewImgShoose;

  public View viewImgShoose2;

  public View viewImgShoose3;

  public MultipleMainActivity_ViewBinding(final MultipleMainActivity target, View source) {
    this.target = target;

    View view;
    target.multi_recyclerview = Utils.findRequiredViewAsType(source, R.id.multi_recyclerview, "field 'multi_recyclerview'", RecyclerView.class);
    target.navTitle = Utils.findRequiredViewAsType(source, R.id.navTitle, "field 'navTitle'", TextView.class);
    target.scan_recyclerview = Utils.findRequiredViewAsType(source, R.id.scan_recyclerview, "field 'scan_recyclerview'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.bt_complete, "field 'bt_complete' and method 'OnClick'");
    target.bt_complete = Utils.castView(view, R.id.bt_complete, "field 'bt_complete'", TextView.class);
    viewBtComplete = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.back, "method 'OnClick'");
    viewBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_right2, "method 'OnClick'");
    viewImgRight2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_shoose, "method 'OnClick'");
    viewImgShoose = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_shoose2, "method 'OnClick'");
    viewImgShoose2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_shoose3, "method 'OnClick'");
    viewImgShoose3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    MultipleMainActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.multi_recyclerview = null;
    target.navTitle = null;
    target.scan_recyclerview = null;
    target.bt_complete = null;

    viewBtComplete.setOnClickListener(null);
    viewBtComplete = null;
    viewBack.setOnClickListener(null);
    viewBack = null;
    viewImgRight2.setOnClickListener(null);
    viewImgRight2 = null;
    viewImgShoose.setOnClickListener(null);
    viewImgShoose = null;
    viewImgShoose2.setOnClickListener(null);
    viewImgShoose2 = null;
    viewImgShoose3.setOnClickListener(null);
    viewImgShoose3 = null;
  }
}
