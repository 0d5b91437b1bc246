/*
 * Binds CropActivity to its layout and is made by ButterKnife.bind in onCreate. The constructor
 * looks up each required view in source, stores the typed views in the activity's public fields,
 * and gives tv_all, tv_crop, tv_next, btn_back and btn_rotate debouncing listeners that all call
 * Onclick. The clicked views are also kept here so unbind can remove their listeners after
 * clearing the activity's fields. unbind can run once, because target becomes null.
 */
package com.daldevel.picturetoword.Activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.daldevel.picturetoword.R;

public class CropActivity_ViewBinding implements Unbinder {
	/**
	 * Set to null by unbind, which is how a second unbind is detected.
	 */
	public CropActivity target;

	/**
	 * Kept because btn_back and btn_rotate have no field in the activity, yet unbind must reach
	 * every clicked view to remove its listener.
	 */
	public View viewTvAll;
	public View viewTvCrop;
	public View viewTvNext;
	public View viewBtnBack;
	public View viewBtnRotate;

	public CropActivity_ViewBinding(final CropActivity target, View source) {
		this.target = target;

		View view;
		// The description string names the field and method in the error raised when the id is
		// absent, so the layout must contain every id bound here.
		view = Utils.findRequiredView(source, R.id.tv_all, "field 'tv_all' and method 'Onclick'");
		target.tv_all = Utils.castView(view, R.id.tv_all, "field 'tv_all'", TextView.class);
		viewTvAll = view;
		// Forwards the click to Onclick, which dispatches by view id; the debouncing base class
		// ignores repeat clicks in quick succession.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override public void doClick(View p0) {
				target.Onclick(p0);
			}
		});
		view = Utils.findRequiredView(source, R.id.tv_crop, "field 'tv_crop' and method 'Onclick'");
		target.tv_crop = Utils.castView(view, R.id.tv_crop, "field 'tv_crop'", TextView.class);
		viewTvCrop = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override public void doClick(View p0) {
				target.Onclick(p0);
			}
		});
		view = Utils.findRequiredView(source, R.id.tv_next, "field 'tv_next' and method 'Onclick'");
		target.tv_next = Utils.castView(view, R.id.tv_next, "field 'tv_next'", TextView.class);
		viewTvNext = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override public void doClick(View p0) {
				target.Onclick(p0);
			}
		});
		// Views with no click handler are found and type-checked in one call.
		target.rl_next = Utils.findRequiredViewAsType(source, R.id.rl_next, "field 'rl_next'", RelativeLayout.class);
		target.c_vip = Utils.findRequiredViewAsType(source, R.id.c_vip, "field 'c_vip'", ImageView.class);
		target.pop_help = Utils.findRequiredViewAsType(source, R.id.pop_help, "field 'pop_help'", RelativeLayout.class);
		// Only a listener is attached here, since the activity has no field for this view.
		view = Utils.findRequiredView(source, R.id.btn_back, "method 'Onclick'");
		viewBtnBack = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override public void doClick(View p0) {
				target.Onclick(p0);
			}
		});
		view = Utils.findRequiredView(source, R.id.btn_rotate, "method 'Onclick'");
		viewBtnRotate = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.Onclick(p0);
			}
		});
	}

	@Override
	public void unbind() {
		CropActivity target = this.target;
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		// Clears the activity's fields, so the activity must not use them after unbind.
		target.tv_all = null;
		target.tv_crop = null;
		target.tv_next = null;
		target.rl_next = null;
		target.c_vip = null;
		target.pop_help = null;

		// Removes the listeners so these views no longer call into the activity.
		viewTvAll.setOnClickListener(null);
		viewTvAll = null;
		viewTvCrop.setOnClickListener(null);
		viewTvCrop = null;
		viewTvNext.setOnClickListener(null);
		viewTvNext = null;
		viewBtnBack.setOnClickListener(null);
		viewBtnBack = null;
		viewBtnRotate.setOnClickListener(null);
		viewBtnRotate = null;
	}
}
