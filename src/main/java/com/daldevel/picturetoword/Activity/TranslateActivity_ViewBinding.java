/*
 * Connects TranslateActivity's view fields to the layout by id and routes clicks on nine views to
 * its single OnClick method; unbind reverses both. The constructor must run after the layout is
 * set, because every lookup is a required one. unbind may be called only once: it clears the
 * activity's fields and then detaches the listeners from the views kept here.
 */
package com.daldevel.picturetoword.Activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.daldevel.picturetoword.R;
import com.daldevel.picturetoword.View.LanguageView;

public class TranslateActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind, which relies on the null here to reject a second call.
   */
  public TranslateActivity target;

  /**
   * Each view field below keeps one clickable view so unbind can remove its listener later; the
   * export and complete buttons are also stored on the activity.
   */
  public View viewTextSwap;

  public View viewCopySource;

  public View viewLanguageSwap;

  public View viewLanguageSource;

  public View viewLanguageTarget;

  public View viewBack;

  public View viewComplete;

  public View viewCopyTarget;

  public View viewExport;

  public TranslateActivity_ViewBinding(final TranslateActivity target, View source) {
    this.target = target;

    View view;
    target.tr_tv_source = Utils.findRequiredViewAsType(source, R.id.tr_tv_source, "field 'tr_tv_source'", TextView.class);
    target.tr_tv_target = Utils.findRequiredViewAsType(source, R.id.tr_tv_target, "field 'tr_tv_target'", TextView.class);
    target.tr_et_source = Utils.findRequiredViewAsType(source, R.id.tr_et_source, "field 'tr_et_source'", EditText.class);
    target.tr_et_target = Utils.findRequiredViewAsType(source, R.id.tr_et_target, "field 'tr_et_target'", EditText.class);
    target.ll_view = Utils.findRequiredViewAsType(source, R.id.ll_view, "field 'll_view'", LanguageView.class);
    // Export and complete are looked up once as plain views and then cast for the activity field,
    // so the same view gets both the field and the click listener.
    view = Utils.findRequiredView(source, R.id.bt_export, "field 'bt_export' and method 'OnClick'");
    target.bt_export = Utils.castView(view, R.id.bt_export, "field 'bt_export'", Button.class);
    viewExport = view;
    // Every listener forwards to the activity's OnClick, which tells the views apart by id; the
    // debouncing base class drops a click that follows another too closely.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.OnClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_complete, "field 'bt_complete' and method 'OnClick'");
    target.bt_complete = Utils.castView(view, R.id.bt_complete, "field 'bt_complete'", Button.class);
    viewComplete = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.OnClick(clicked);
      }
    });
    // Views bound only for clicks have no activity field, so this class holds the only reference
    // used to unbind them.
    view = Utils.findRequiredView(source, R.id.tr_iv_copy_source, "method 'OnClick'");
    viewCopySource = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.OnClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tr_iv_copy_target, "method 'OnClick'");
    viewCopyTarget = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.OnClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_language_swap, "method 'OnClick'");
    viewLanguageSwap = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.OnClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tr_rl_language_source, "method 'OnClick'");
    viewLanguageSource = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.OnClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tr_rl_languages_target, "method 'OnClick'");
    viewLanguageTarget = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.OnClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.table_backIB, "method 'OnClick'");
    viewBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.OnClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tr_iv_swap, "method 'OnClick'");
    viewTextSwap = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.OnClick(clicked);
      }
    });
  }

  /**
   * Throws if already unbound; otherwise it nulls the target first so a repeat call fails, then
   * clears the activity's view fields and detaches each listener.
   */
  @Override
  public void unbind() {
    TranslateActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tr_tv_source = null;
    target.tr_tv_target = null;
    target.tr_et_source = null;
    target.tr_et_target = null;
    target.ll_view = null;
    target.bt_export = null;
    target.bt_complete = null;

    viewExport.setOnClickListener(null);
    viewExport = null;
    viewComplete.setOnClickListener(null);
    viewComplete = null;
    viewCopySource.setOnClickListener(null);
    viewCopySource = null;
    viewCopyTarget.setOnClickListener(null);
    viewCopyTarget = null;
    viewLanguageSwap.setOnClickListener(null);
    viewLanguageSwap = null;
    viewLanguageSource.setOnClickListener(null);
    viewLanguageSource = null;
    viewLanguageTarget.setOnClickListener(null);
    viewLanguageTarget = null;
    viewBack.setOnClickListener(null);
    viewBack = null;
    viewTextSwap.setOnClickListener(null);
    viewTextSwap = null;
  }
}
