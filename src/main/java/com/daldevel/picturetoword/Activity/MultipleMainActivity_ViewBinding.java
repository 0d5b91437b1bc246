/*
 * Binds MultipleMainActivity's views and click handlers from a source view, and undoes that in
 * unbind. The constructor looks up each required view by id, assigns the typed ones to target
 * fields, and routes clicks on six views to the single target.OnClick method through debouncing
 * listeners. It keeps each clickable view in its own field so that unbind can detach the listener
 * later. unbind clears the target fields, removes the listeners and drops the references, and it
 * may run only once per binding.
 */
package com.daldevel.picturetoword.Activity;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.daldevel.picturetoword.R;

public class MultipleMainActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind, which uses null here to mean the bindings are already
   * cleared.
   */
  public MultipleMainActivity target;

  /**
   * Kept only so unbind can remove this view's listener; the other view fields below serve the
   * same purpose.
   */
  public View viewBtComplete;

  public View viewNavLeft;

  public View viewRename;

  public View viewDocument;

  public View viewRecognition;

  public View viewShare;

  public MultipleMainActivity_ViewBinding(final MultipleMainActivity target, View source) {
    this.target = target;

    View view;
    target.multi_recyclerview = Utils.findRequiredViewAsType(source, R.id.multi_recyclerview, "field 'multi_recyclerview'", RecyclerView.class);
    target.navTitle = Utils.findRequiredViewAsType(source, R.id.nav_title, "field 'navTitle'", TextView.class);
    target.scan_recyclerview = Utils.findRequiredViewAsType(source, R.id.scan_recyclerview, "field 'scan_recyclerview'", RecyclerView.class);
    // bt_complete is both a field and a click target, so the view is fetched once without a type
    // and then cast, rather than looked up twice.
    view = Utils.findRequiredView(source, R.id.bt_complete, "field 'bt_complete' and method 'OnClick'");
    target.bt_complete = Utils.castView(view, R.id.bt_complete, "field 'bt_complete'", TextView.class);
    viewBtComplete = view;
    // Every listener forwards to the same target.OnClick, which has to tell the sources apart by
    // view id; the debouncing base class drops rapid repeat clicks.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.nav_left, "method 'OnClick'");
    viewNavLeft = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.nav_rename, "method 'OnClick'");
    viewRename = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_document, "method 'OnClick'");
    viewDocument = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_recognition, "method 'OnClick'");
    viewRecognition = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_share, "method 'OnClick'");
    viewShare = view;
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
    // A second call throws instead of repeating the work, because target is nulled by the first
    // call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After these assignments the activity's bound fields are null, so the activity must not use
    // them once unbind has run.
    target.multi_recyclerview = null;
    target.navTitle = null;
    target.scan_recyclerview = null;
    target.bt_complete = null;

    // Listeners are detached before the references are dropped, because each anonymous listener
    // captures target and would otherwise keep it reachable from the views.
    viewBtComplete.setOnClickListener(null);
    viewBtComplete = null;
    viewNavLeft.setOnClickListener(null);
    viewNavLeft = null;
    viewRename.setOnClickListener(null);
    viewRename = null;
    viewDocument.setOnClickListener(null);
    viewDocument = null;
    viewRecognition.setOnClickListener(null);
    viewRecognition = null;
    viewShare.setOnClickListener(null);
    viewShare = null;
  }
}
