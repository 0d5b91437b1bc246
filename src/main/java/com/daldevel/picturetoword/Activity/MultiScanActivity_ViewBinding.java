/*
 * Connects a MultiScanActivity to its inflated layout. The constructor looks up each required view
 * under source by id and stores four of them in the activity's fields. It gives five of them a
 * debouncing listener that forwards the click to the activity's single OnClick(View) method. The
 * clicked view is passed through, so OnClick must tell the five sources apart by id. unbind
 * reverses both steps and may run only once per binding; a second call throws.
 */
package com.daldevel.picturetoword.Activity;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.daldevel.picturetoword.R;

public class MultiScanActivity_ViewBinding implements Unbinder {
  public MultiScanActivity target;

  /**
   * Each view* field keeps a view that got a listener, so unbind can detach it later. viewTvAll
   * and viewTvCrop are the same objects as the activity's tv_all and tv_crop.
   */
  public View viewTvAll;

  public View viewTvCrop;

  public View viewBtDelete;

  public View viewBtRotate;

  public View viewBtDone;

  public MultiScanActivity_ViewBinding(final MultiScanActivity target, View source) {
    this.target = target;

    View view;
    target.scan_recyclerview = Utils.findRequiredViewAsType(source, R.id.scan_recyclerview, "field 'scan_recyclerview'", RecyclerView.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewPager'", ViewPager.class);
    // Fetched as a plain View first, so one lookup serves both the typed field and the listener.
    view = Utils.findRequiredView(source, R.id.tv_all, "field 'tv_all' and method 'OnClick'");
    target.tv_all = Utils.castView(view, R.id.tv_all, "field 'tv_all'", TextView.class);
    viewTvAll = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_crop, "field 'tv_crop' and method 'OnClick'");
    target.tv_crop = Utils.castView(view, R.id.tv_crop, "field 'tv_crop'", TextView.class);
    viewTvCrop = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
    // bt_delete, bt_rotate and bt_done are click targets only; no activity field receives them.
    view = Utils.findRequiredView(source, R.id.bt_delete, "method 'OnClick'");
    viewBtDelete = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_rotate, "method 'OnClick'");
    viewBtRotate = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_done, "method 'OnClick'");
    viewBtDone = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    // target is copied and cleared first, so a repeated unbind sees null and throws instead of
    // clearing twice.
    MultiScanActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.scan_recyclerview = null;
    target.viewPager = null;
    target.tv_all = null;
    target.tv_crop = null;

    // Listeners are removed because each one captures target and would otherwise keep the activity
    // reachable from its views.
    viewTvAll.setOnClickListener(null);
    viewTvAll = null;
    viewTvCrop.setOnClickListener(null);
    viewTvCrop = null;
    viewBtDelete.setOnClickListener(null);
    viewBtDelete = null;
    viewBtRotate.setOnClickListener(null);
    viewBtRotate = null;
    viewBtDone.setOnClickListener(null);
    viewBtDone = null;
  }
}
