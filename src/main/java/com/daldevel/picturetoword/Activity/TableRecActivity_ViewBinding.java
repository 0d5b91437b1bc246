/*
 * Connects TableRecActivity's fields and click handler to its layout, and later releases them. The
 * constructor looks up each required view by id and stores seven of them in the activity. It gives
 * six views a debouncing listener that forwards to OnClick, and keeps those six so unbind can
 * remove the listeners. unbind clears everything once and refuses a second call.
 */
package com.daldevel.picturetoword.Activity;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.github.chrisbanes.photoview.PhotoView;
import com.daldevel.picturetoword.R;

public class TableRecActivity_ViewBinding implements Unbinder {
  public TableRecActivity target;

  public View viewBtTable;

  public View viewBtImage;

  public View viewHome;

  public View viewExport;

  public View viewTitleEdit;

  public View viewBack;

  public TableRecActivity_ViewBinding(final TableRecActivity target, View source) {
    this.target = target;

    View view;
    // A missing id, or a view of another type, fails here with the description string in the
    // message rather than later when the field is used.
    target.sp_rl = Utils.findRequiredViewAsType(source, R.id.sp_rl, "field 'sp_rl'", LinearLayout.class);
    target.result_scrollview = Utils.findRequiredViewAsType(source, R.id.result_scrollview, "field 'result_scrollview'", ScrollView.class);
    // bt_table is both a field and a click source, so it is found once, cast, and also wired to
    // OnClick.
    view = Utils.findRequiredView(source, R.id.bt_table, "field 'bt_table' and method 'OnClick'");
    target.bt_table = Utils.castView(view, R.id.bt_table, "field 'bt_table'", Button.class);
    viewBtTable = view;
    // DebouncingOnClickListener ignores further clicks until the main thread runs its posted
    // reset, so a double tap runs OnClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_image, "field 'bt_image' and method 'OnClick'");
    target.bt_image = Utils.castView(view, R.id.bt_image, "field 'bt_image'", Button.class);
    viewBtImage = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
    target.wr_image = Utils.findRequiredViewAsType(source, R.id.wr_image, "field 'wr_image'", PhotoView.class);
    target.navTitle = Utils.findRequiredViewAsType(source, R.id.nav_title, "field 'navTitle'", TextView.class);
    target.wenjian_text = Utils.findRequiredViewAsType(source, R.id.wenjian_text, "field 'wenjian_text'", TextView.class);
    // home, export, title_edit and back have no fields in the activity; only their listeners are
    // set.
    view = Utils.findRequiredView(source, R.id.home, "method 'OnClick'");
    viewHome = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.export, "method 'OnClick'");
    viewExport = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.title_edit, "method 'OnClick'");
    viewTitleEdit = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.back, "method 'OnClick'");
    viewBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    TableRecActivity target = this.target;
    // target serves as the guard: a second unbind finds it null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.sp_rl = null;
    target.result_scrollview = null;
    target.bt_table = null;
    target.bt_image = null;
    target.wr_image = null;
    target.navTitle = null;
    target.wenjian_text = null;

    // Listeners are removed through the stored views because the activity has no fields for four
    // of them.
    viewBtTable.setOnClickListener(null);
    viewBtTable = null;
    viewBtImage.setOnClickListener(null);
    viewBtImage = null;
    viewHome.setOnClickListener(null);
    viewHome = null;
    viewExport.setOnClickListener(null);
    viewExport = null;
    viewTitleEdit.setOnClickListener(null);
    viewTitleEdit = null;
    viewBack.setOnClickListener(null);
    viewBack = null;
  }
}
