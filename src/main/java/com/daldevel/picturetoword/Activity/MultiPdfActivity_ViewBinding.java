/*
 * Connects MultiPdfActivity's views and clicks for ButterKnife. The constructor looks up the three
 * bound views by id and stores them in the activity's fields. It then gives each of the seven
 * buttons a debouncing click listener that forwards to the activity's OnClick. Each button view is
 * also kept in a field, so unbind can remove its listener and drop the references.
 */
package com.daldevel.picturetoword.Activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.daldevel.picturetoword.R;
import com.daldevel.picturetoword.View.ParentRecyclerView;
import com.xiaopo.flying.sticker.StickerView;

public class MultiPdfActivity_ViewBinding implements Unbinder {
  public MultiPdfActivity target;

  public View viewShare;

  public View viewBack;

  public View viewRename;

  public View viewSignature;

  public View viewStamp;

  public View viewEncrypt;

  public View viewForm2word;

  public MultiPdfActivity_ViewBinding(final MultiPdfActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails when the id is missing or the view has a different type; the
    // quoted text names the field in that error.
    target.pdf_recycler = Utils.findRequiredViewAsType(source, R.id.pdf_recycler, "field 'pdf_recycler'", ParentRecyclerView.class);
    target.nav_title = Utils.findRequiredViewAsType(source, R.id.nav_title, "field 'nav_title'", TextView.class);
    target.sticker_view = Utils.findRequiredViewAsType(source, R.id.sticker_view, "field 'sticker_view'", StickerView.class);
    view = Utils.findRequiredView(source, R.id.tv_share, "method 'OnClick'");
    viewShare = view;
    // DebouncingOnClickListener ignores further clicks until the main thread has handled the
    // current one, so a fast double tap reaches OnClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_back, "method 'OnClick'");
    viewBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_rename, "method 'OnClick'");
    viewRename = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_signature, "method 'OnClick'");
    viewSignature = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_stamp, "method 'OnClick'");
    viewStamp = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_encrypt, "method 'OnClick'");
    viewEncrypt = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_form2word, "method 'OnClick'");
    viewForm2word = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    MultiPdfActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.pdf_recycler = null;
    target.nav_title = null;
    target.sticker_view = null;

    viewShare.setOnClickListener(null);
    viewShare = null;
    viewBack.setOnClickListener(null);
    viewBack = null;
    viewRename.setOnClickListener(null);
    viewRename = null;
    viewSignature.setOnClickListener(null);
    viewSignature = null;
    viewStamp.setOnClickListener(null);
    viewStamp = null;
    viewEncrypt.setOnClickListener(null);
    viewEncrypt = null;
    viewForm2word.setOnClickListener(null);
    viewForm2word = null;
  }
}
