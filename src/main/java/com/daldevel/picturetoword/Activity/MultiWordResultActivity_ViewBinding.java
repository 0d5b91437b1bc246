/*
 * Connects a MultiWordResultActivity to its inflated layout. The constructor finds required views
 * by id under source and fills the activity's four view fields. It also gives seven views a
 * debouncing listener that forwards the click to the activity's OnClick(View). These seven ids are
 * the ones OnClick branches on, so each click lands in one branch there. unbind nulls the fields,
 * removes every listener and can run only once; a second call throws.
 */
package com.daldevel.picturetoword.Activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.daldevel.picturetoword.R;

public class MultiWordResultActivity_ViewBinding implements Unbinder {
  public MultiWordResultActivity target;

  /**
   * Each view* field keeps a view that got a listener, so unbind can detach it. viewWrCompre is
   * the same object as target.wr_compre, viewWrTransalte holds wr_translate and viewEditTitle
   * holds nav_rename.
   */
  public View viewWrCompre;

  public View viewWrCopy;

  public View viewWrTransalte;

  public View viewWrMore;

  public View viewBackMain;

  public View viewExit;

  public View viewEditTitle;

  public MultiWordResultActivity_ViewBinding(final MultiWordResultActivity target, View source) {
    this.target = target;

    View view;
    target.wr_result = Utils.findRequiredViewAsType(source, R.id.wr_result, "field 'wr_result'", EditText.class);
    // The activity's navTitle field is filled from the view whose id is title.
    target.navTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'navTitle'", TextView.class);
    target.word_recyclerview = Utils.findRequiredViewAsType(source, R.id.word_recyclerview, "field 'word_recyclerview'", RecyclerView.class);
    // wr_compre is looked up once as a View, then cast into the field and given the listener, so
    // both refer to one object.
    view = Utils.findRequiredView(source, R.id.wr_compre, "field 'wr_compre' and method 'OnClick'");
    target.wr_compre = Utils.castView(view, R.id.wr_compre, "field 'wr_compre'", ImageButton.class);
    viewWrCompre = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
    // From here on, the views only get listeners; the activity keeps no field for them.
    view = Utils.findRequiredView(source, R.id.wr_copy, "method 'OnClick'");
    viewWrCopy = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.wr_translate, "method 'OnClick'");
    viewWrTransalte = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.wr_more, "method 'OnClick'");
    viewWrMore = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.back_main, "method 'OnClick'");
    viewBackMain = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.exit, "method 'OnClick'");
    viewExit = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.nav_rename, "method 'OnClick'");
    viewEditTitle = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    // Clearing target before anything else makes a second unbind throw rather than run on fields
    // already cleared.
    MultiWordResultActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.wr_result = null;
    target.navTitle = null;
    target.word_recyclerview = null;
    target.wr_compre = null;

    // Listeners capture target, so they are removed to keep the views from holding the activity.
    viewWrCompre.setOnClickListener(null);
    viewWrCompre = null;
    viewWrCopy.setOnClickListener(null);
    viewWrCopy = null;
    viewWrTransalte.setOnClickListener(null);
    viewWrTransalte = null;
    viewWrMore.setOnClickListener(null);
    viewWrMore = null;
    viewBackMain.setOnClickListener(null);
    viewBackMain = null;
    viewExit.setOnClickListener(null);
    viewExit = null;
    viewEditTitle.setOnClickListener(null);
    viewEditTitle = null;
  }
}
