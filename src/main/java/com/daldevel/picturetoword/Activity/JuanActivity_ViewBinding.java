/*
 * Assigns and clears JuanActivity's coupon list field for ButterKnife.bind and its Unbinder.
 */
package com.daldevel.picturetoword.Activity;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.daldevel.picturetoword.R;

public class JuanActivity_ViewBinding implements Unbinder {
    private JuanActivity target;

    public JuanActivity_ViewBinding(JuanActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is missing from the layout, naming the field in
        // its message.
        target.rlv_juan = Utils.findRequiredViewAsType(source, R.id.rlv_juan, "field 'rlv_juan'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        JuanActivity target = this.target;
        // A second unbind throws because the first one cleared the target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rlv_juan = null;
    }
}
