/*
 * Connects DocFragment to its inflated layout for ButterKnife: the constructor looks up each view
 * by id, stores the required ones in the fragment's fields and gives every button a click listener
 * that forwards to DocFragment.onClick. The private fields keep those buttons so unbind can detach
 * their listeners and drop the references, after which a second unbind is refused.
 */
package com.daldevel.picturetoword.Fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.daldevel.picturetoword.R;

public class DocFragment_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind; that null marks the binding as already released.
     */
    private DocFragment target;
    /**
     * Clickable views kept only so unbind can remove their listeners; the last four have no
     * matching fragment field.
     */
    private View navRightView;
    private View docAllView;
    private View docAll1View;
    private View archiveView;
    private View shareView;
    private View renameView;
    private View backView;


    public DocFragment_ViewBinding(final DocFragment target, View source) {
        this.target = target;

        // Throws an exception naming the field if the id is missing from the layout or the view
        // has another type.
        target.doc_bottom = Utils.findRequiredViewAsType(source, R.id.doc_bottom, "field 'doc_bottom'", LinearLayout.class);
        target.doc_recyclerview = Utils.findRequiredViewAsType(source, R.id.doc_recyclerview, "field 'doc_recyclerview'", RecyclerView.class);
        // Views that are both fields and click targets are looked up once, cast into the fragment
        // field, and kept for unbind.
        View findRequiredView = Utils.findRequiredView(source, R.id.nav_right, "field 'nav_right' and method 'onClick'");
        target.nav_right = Utils.castView(findRequiredView, R.id.nav_right, "field 'nav_right'", TextView.class);
        this.navRightView = findRequiredView;
        // The debouncing listener drops further clicks until the main thread has handled the
        // current one, so a fast double tap does not run onClick twice.
        findRequiredView.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        findRequiredView = Utils.findRequiredView(source, R.id.doc_all, "field 'doc_all' and method 'onClick'");
        target.doc_all = Utils.castView(findRequiredView, R.id.doc_all, "field 'doc_all'", TextView.class);
        this.docAllView = findRequiredView;
        findRequiredView.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        findRequiredView = Utils.findRequiredView(source, R.id.doc_all1, "field 'doc_all1' and method 'onClick'");
        target.doc_all1 = Utils.castView(findRequiredView, R.id.doc_all1, "field 'doc_all1'", TextView.class);
        this.docAll1View = findRequiredView;
        findRequiredView.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        // Buttons bound only for clicks are stored here but not on the fragment.
        this.archiveView = Utils.findRequiredView(source, R.id.doc_delete, "method 'onClick'");
        this.archiveView.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        this.shareView = Utils.findRequiredView(source, R.id.doc_share, "method 'onClick'");
        this.shareView.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        this.renameView = Utils.findRequiredView(source, R.id.doc_rename, "method 'onClick'");
        this.renameView.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        this.backView = Utils.findRequiredView(source, R.id.left_btn, "method 'onClick'");
        this.backView.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View view) {
                target.onClick(view);
            }
        });
    }

    public void unbind() {
        DocFragment target = this.target;
        // The fragment's fields are nulled first so it holds no views, then each listener is
        // removed.
        if (target != null) {
            this.target = null;
            target.doc_bottom = null;
            target.doc_recyclerview = null;
            target.nav_right = null;
            target.doc_all = null;
            target.doc_all1 = null;
            this.navRightView.setOnClickListener(null);
            this.navRightView = null;
            this.docAllView.setOnClickListener(null);
            this.docAllView = null;
            this.docAll1View.setOnClickListener(null);
            this.docAll1View = null;
            this.archiveView.setOnClickListener(null);
            this.archiveView = null;
            this.shareView.setOnClickListener(null);
            this.shareView = null;
            this.renameView.setOnClickListener(null);
            this.renameView = null;
            this.backView.setOnClickListener(null);
            this.backView = null;
            return;
        }
        // Reached when unbind runs a second time.
        throw new IllegalStateException("Bindings already cleared.");
    }
}
