/*
 * Looks up CertificateActivity's views in the source hierarchy and stores some of them in the
 * activity's fields. It attaches a debounced listener to seven views, and each listener forwards
 * the click to OnClick. It keeps its own reference to each clicked view so unbind can detach the
 * listeners and null the activity fields; unbind may run only once.
 */
package com.daldevel.picturetoword.Activity;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.daldevel.picturetoword.R;
import com.daldevel.picturetoword.View.RadiuImageView;

/**
 * Connects CertificateActivity's views and clicks; every click listener sends the event to the
 * single OnClick method, which dispatches by view id.
 */
public class CertificateActivity_ViewBinding implements Unbinder {
  /**
   * The activity being bound; unbind sets it to null, which marks the binding as cleared.
   */
  public CertificateActivity target;

  /**
   * Views that hold a listener, kept so unbind can remove it; the five without an activity field
   * exist only here.
   */
  public View pdfImage1View;
  public View pdfImage2View;
  public View btnBackView;
  public View pdfEditView;
  public View pdfAdvancedView;
  public View pdfShareView;
  public View ivBackView;

  public CertificateActivity_ViewBinding(final CertificateActivity target, View source) {
    this.target = target;

    View view;
    // Required lookups throw IllegalStateException naming the field when the id is missing from
    // the layout, so a layout change fails at bind time.
    target.pdf_back = Utils.findRequiredViewAsType(source, R.id.pdf_back, "field 'pdf_back'", RelativeLayout.class);
    // One lookup serves both the activity field and the click target; castView checks the type,
    // here RadiuImageView.
    view = Utils.findRequiredView(source, R.id.pdf_image1, "field 'pdf_image1' and method 'OnClick'");
    target.pdf_image1 = Utils.castView(view, R.id.pdf_image1, "field 'pdf_image1'", RadiuImageView.class);
    pdfImage1View = view;
    // DebouncingOnClickListener drops further clicks on any bound view until the main thread has
    // moved on, so a double tap calls OnClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.pdf_image2, "field 'pdf_image2' and method 'OnClick'");
    target.pdf_image2 = Utils.castView(view, R.id.pdf_image2, "field 'pdf_image2'", RadiuImageView.class);
    pdfImage2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    // No listener is attached here; pdf_back and scan_recyclerview are bound as fields only.
    target.scan_recyclerview = Utils.findRequiredViewAsType(source, R.id.scan_recyclerview, "field 'scan_recyclerview'", RecyclerView.class);
    // Click-only view: the description names only the method, and no activity field is set.
    view = Utils.findRequiredView(source, R.id.btn_back, "method 'OnClick'");
    btnBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.pdf_edit, "method 'OnClick'");
    pdfEditView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.pdf_advanced, "method 'OnClick'");
    pdfAdvancedView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.pdf_share, "method 'OnClick'");
    pdfShareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'OnClick'");
    ivBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    CertificateActivity target = this.target;
    // A second unbind throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields, so a repeat call trips the guard above.
    this.target = null;

    target.pdf_back = null;
    target.pdf_image1 = null;
    target.pdf_image2 = null;
    target.scan_recyclerview = null;

    // Each listener captures target, so removing it stops the views from pointing back at the
    // activity.
    pdfImage1View.setOnClickListener(null);
    pdfImage1View = null;
    pdfImage2View.setOnClickListener(null);
    pdfImage2View = null;
    btnBackView.setOnClickListener(null);
    btnBackView = null;
    pdfEditView.setOnClickListener(null);
    pdfEditView = null;
    pdfAdvancedView.setOnClickListener(null);
    pdfAdvancedView = null;
    pdfShareView.setOnClickListener(null);
    pdfShareView = null;
    ivBackView.setOnClickListener(null);
    ivBackView = null;
  }
}
