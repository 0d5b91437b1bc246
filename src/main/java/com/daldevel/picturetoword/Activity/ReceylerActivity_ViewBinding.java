/*
 * ButterKnife binding for ReceylerActivity. The constructor looks up the recycler view and the
 * back and clear views in the given source view, and sends clicks on the last two to the
 * activity's OnClick. The two clickable views are kept in fields so unbind can detach their
 * listeners and release every reference.
 */
package com.daldevel.picturetoword.Activity;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.daldevel.picturetoword.R;

public class ReceylerActivity_ViewBinding implements Unbinder {
  public ReceylerActivity target;

  public View backView;

  public View clearView;

  public ReceylerActivity_ViewBinding(final ReceylerActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails if the view is missing or has the wrong type. The quoted
    // description names the field in that error message.
    target.doc_recyclerview = Utils.findRequiredViewAsType(source, R.id.doc_recyclerview, "field 'doc_recyclerview'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'OnClick'");
    backView = view;
    // DebouncingOnClickListener ignores a click that arrives while an earlier one is still being
    // handled, so a quick double tap can't run OnClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.OnClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_clear, "method 'OnClick'");
    clearView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.OnClick(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    ReceylerActivity target = this.target;
    // Clearing target to null first marks the binding as released, so a second unbind call throws
    // here instead of working on null fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.doc_recyclerview = null;

    backView.setOnClickListener(null);
    backView = null;
    clearView.setOnClickListener(null);
    clearView = null;
  }
}
