/*
 * Connects SaveActivity's layout to its fields and its single click handler. The constructor
 * stores two required views into the activity, then finds ten clickable views and gives each a
 * listener that forwards the click to target.OnClick. Each of those views is kept in a field so
 * that unbind can detach its listener. unbind clears the target, the activity's two view fields
 * and all ten listeners; a second call throws.
 */
package com.daldevel.picturetoword.Activity;

import android.view.View;
import android.widget.ImageView;

import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.daldevel.picturetoword.R;

public class SaveActivity_ViewBinding implements Unbinder {
  public SaveActivity target;

  /**
   * Holds the export_image view.
   */
  public View idleView;

  public View pdfExportView;

  public View pdfPreviewView;

  public View wordExportView;

  /**
   * Holds the save_btn_continue view.
   */
  public View cameraView;

  public View shareView;

  public View imageSaveView;

  public View continueCameraView;

  public View pdfSaveView;

  public View saveClickView;

  public SaveActivity_ViewBinding(final SaveActivity target, View source) {
    this.target = target;

    View view;
    // A missing view or one of the wrong type raises an error naming the description string, so
    // layout changes surface here at bind time.
    target.save_btn_image = Utils.findRequiredViewAsType(source, R.id.save_btn_image, "field 'save_btn_image'", ImageView.class);
    target.save_layout_pdf = Utils.findRequiredViewAsType(source, R.id.save_layout_pdf, "field 'save_layout_pdf'", CardView.class);
    view = Utils.findRequiredView(source, R.id.export_image, "method 'OnClick'");
    idleView = view;
    // The debouncing listener drops a click that arrives before the previous one has been handled,
    // so a double tap does not run OnClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.OnClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.export_pdf, "method 'OnClick'");
    pdfExportView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.OnClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.export_pdfpreview, "method 'OnClick'");
    pdfPreviewView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.OnClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.export_word, "method 'OnClick'");
    wordExportView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.OnClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.save_btn_continue, "method 'OnClick'");
    cameraView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.OnClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.save_btn_share, "method 'OnClick'");
    shareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.OnClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.save_btn_imageshare, "method 'OnClick'");
    imageSaveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.OnClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.save_btn_imagecontinue, "method 'OnClick'");
    continueCameraView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.OnClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.export_pdfshare, "method 'OnClick'");
    pdfSaveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.OnClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.export_save, "method 'OnClick'");
    saveClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.OnClick(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    SaveActivity target = this.target;
    // target is nulled on the first call, so this guard makes a repeat unbind fail.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.save_btn_image = null;
    target.save_layout_pdf = null;

    // Removing each listener drops the anonymous classes that hold a reference to the activity,
    // and then the stored view is released.
    idleView.setOnClickListener(null);
    idleView = null;
    pdfExportView.setOnClickListener(null);
    pdfExportView = null;
    pdfPreviewView.setOnClickListener(null);
    pdfPreviewView = null;
    wordExportView.setOnClickListener(null);
    wordExportView = null;
    cameraView.setOnClickListener(null);
    cameraView = null;
    shareView.setOnClickListener(null);
    shareView = null;
    imageSaveView.setOnClickListener(null);
    imageSaveView = null;
    continueCameraView.setOnClickListener(null);
    continueCameraView = null;
    pdfSaveView.setOnClickListener(null);
    pdfSaveView = null;
    saveClickView.setOnClickListener(null);
    saveClickView = null;
  }
}
