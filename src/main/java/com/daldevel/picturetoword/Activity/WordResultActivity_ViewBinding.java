/*
 * Binds WordResultActivity by finding each view by id in the source hierarchy. Four views are
 * stored in fields only, seven are stored and also take clicks, and four only take clicks. Every
 * click listener calls the same OnClick and passes the tapped view through. The View fields keep
 * each click target so unbind can strip its listener after clearing the activity's fields.
 */
package com.daldevel.picturetoword.Activity;

import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.daldevel.picturetoword.R;
import com.github.chrisbanes.photoview.PhotoView;

/**
 * Binds WordResultActivity's fields and routes every click target of its @OnClick to OnClick.
 */
public class WordResultActivity_ViewBinding implements Unbinder {
  /**
   * The bound activity; it stays non-null until unbind, and null afterwards marks the binding as
   * spent.
   */
  public WordResultActivity target;

  /**
   * Kept for unbind; wr_compre and the six views declared after it also live in activity fields.
   */
  public View viewWrCompre;

  public View viewWrShare;

  public View viewWrCopy;

  public View viewWrTranslate;

  public View viewWrShou;

  public View viewWrWord;

  public View viewWrCopy2;

  /**
   * These four click targets have no activity field, so this binding holds the only reference to
   * them here.
   */
  public View viewAccurate;

  public View viewReturn;

  public View viewSetTitle;

  public View viewComplete;

  /**
   * source is the root searched for every id; a missing required view throws
   * IllegalStateException, leaving the fields after it unset.
   */
  public WordResultActivity_ViewBinding(final WordResultActivity target, View source) {
    this.target = target;

    View view;
    // Display-only views, bound without listeners.
    target.result_scrollview = Utils.findRequiredViewAsType(source, R.id.result_scrollview, "field 'result_scrollview'", ScrollView.class);
    target.wr_image = Utils.findRequiredViewAsType(source, R.id.wr_image, "field 'wr_image'", PhotoView.class);
    // The description string names both the field and the method, and it appears in the exception
    // message if wr_compre is missing.
    view = Utils.findRequiredView(source, R.id.wr_compre, "field 'wr_compre' and method 'OnClick'");
    // castView throws if the found view is not a TextView, so a layout type change is caught here
    // rather than at first use.
    target.wr_compre = Utils.castView(view, R.id.wr_compre, "field 'wr_compre'", TextView.class);
    viewWrCompre = view;
    // The debounced listener lets only the first of several rapid taps through, so OnClick does
    // not run twice for a double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.OnClick(clicked);
      }
    });
    // navTitle and wr_result are bound as fields only, with no click routing.
    target.navTitle = Utils.findRequiredViewAsType(source, R.id.nav_title, "field 'navTitle'", TextView.class);
    target.wr_result = Utils.findRequiredViewAsType(source, R.id.wr_result, "field 'wr_result'", EditText.class);
    view = Utils.findRequiredView(source, R.id.wr_share, "field 'wr_share' and method 'OnClick'");
    target.wr_share = Utils.castView(view, R.id.wr_share, "field 'wr_share'", RelativeLayout.class);
    viewWrShare = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.OnClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.wr_copy, "field 'wr_copy' and method 'OnClick'");
    target.wr_copy = Utils.castView(view, R.id.wr_copy, "field 'wr_copy'", TextView.class);
    viewWrCopy = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.OnClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.wr_translate, "field 'wr_translate' and method 'OnClick'");
    target.wr_translate = Utils.castView(view, R.id.wr_translate, "field 'wr_translate'", TextView.class);
    viewWrTranslate = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.OnClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.wr_shou, "field 'wr_shou' and method 'OnClick'");
    target.wr_shou = Utils.castView(view, R.id.wr_shou, "field 'wr_shou'", RelativeLayout.class);
    viewWrShou = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.OnClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.wr_word, "field 'wr_word' and method 'OnClick'");
    target.wr_word = Utils.castView(view, R.id.wr_word, "field 'wr_word'", RelativeLayout.class);
    viewWrWord = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.OnClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.wr_copy2, "field 'wr_copy2' and method 'OnClick'");
    target.wr_copy2 = Utils.castView(view, R.id.wr_copy2, "field 'wr_copy2'", TextView.class);
    viewWrCopy2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.OnClick(clicked);
      }
    });
    // From here on the targets are click-only: the lookup description names just the method, and
    // no activity field is written.
    view = Utils.findRequiredView(source, R.id.wr_accurate, "method 'OnClick'");
    viewAccurate = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.OnClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.nav_return, "method 'OnClick'");
    viewReturn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.OnClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.nav_set_title, "method 'OnClick'");
    viewSetTitle = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.OnClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.nav_complete, "method 'OnClick'");
    viewComplete = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.OnClick(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    WordResultActivity target = this.target;
    // Calling unbind twice throws, because the first call nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the activity fields drops its references to the view tree, so the activity must not
    // use them after unbind.
    target.result_scrollview = null;
    target.wr_image = null;
    target.wr_compre = null;
    target.navTitle = null;
    target.wr_result = null;
    target.wr_share = null;
    target.wr_copy = null;
    target.wr_translate = null;
    target.wr_shou = null;
    target.wr_word = null;
    target.wr_copy2 = null;

    // Each listener captures target, so removing it stops the views from pointing back at the
    // activity; the field is then nulled as well.
    viewWrCompre.setOnClickListener(null);
    viewWrCompre = null;
    viewWrShare.setOnClickListener(null);
    viewWrShare = null;
    viewWrCopy.setOnClickListener(null);
    viewWrCopy = null;
    viewWrTranslate.setOnClickListener(null);
    viewWrTranslate = null;
    viewWrShou.setOnClickListener(null);
    viewWrShou = null;
    viewWrWord.setOnClickListener(null);
    viewWrWord = null;
    viewWrCopy2.setOnClickListener(null);
    viewWrCopy2 = null;
    viewAccurate.setOnClickListener(null);
    viewAccurate = null;
    viewReturn.setOnClickListener(null);
    viewReturn = null;
    viewSetTitle.setOnClickListener(null);
    viewSetTitle = null;
    viewComplete.setOnClickListener(null);
    viewComplete = null;
  }
}
