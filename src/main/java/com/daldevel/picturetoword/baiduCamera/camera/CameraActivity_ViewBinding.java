/*
 * Binds the baiduCamera CameraActivity's views into its fields and routes clicks on nine views to
 * its onClick, where the activity tells them apart by view id. The constructor looks every view up
 * in the source view. The View fields keep the click targets so that unbind can detach their
 * listeners. unbind clears both the activity's fields and this object's references, and may be
 * called only once.
 */
package com.daldevel.picturetoword.baiduCamera.camera;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.daldevel.picturetoword.R;
import com.daldevel.picturetoword.View.ResizableHeightImageView;

/**
 * Connects the baiduCamera CameraActivity's views and clicks; every click listener sends the
 * event to the single onClick method, which dispatches by view id.
 */
public class CameraActivity_ViewBinding implements Unbinder {
	/**
	 * Set to null by unbind, which uses this to detect a second call.
	 */
	public CameraActivity target;
	public View viewTvMuitle;
	public View viewTvSingle;
	public View viewTakePhotoBtn;
	public View viewLightButton;
	public View viewAlbumButton;
	public View viewNextButton;
	public View viewCmCrop;
	public View viewCmBack;
	public View viewGuideMake;

	public CameraActivity_ViewBinding(final CameraActivity target, View source) {
		this.target = target;

		View view;
		// findRequiredViewAsType throws if the id is missing from source or if the view is of
		// another class; the quoted text names the field in that error.
		target.iv_alumb = Utils.findRequiredViewAsType(source, R.id.iv_alumb, "field 'iv_alumb'", ImageView.class);
		target.tv_size = Utils.findRequiredViewAsType(source, R.id.tv_size, "field 'tv_size'", TextView.class);
		// A view that is both a field and a click target is found once, then cast to the field
		// type and kept for listener removal.
		view = Utils.findRequiredView(source, R.id.tv_muitle, "field 'tv_muitle' and method 'onClick'");
		target.tv_muitle = Utils.castView(view, R.id.tv_muitle, "field 'tv_muitle'", TextView.class);
		viewTvMuitle = view;
		// Butter Knife's DebouncingOnClickListener passes a click on and then ignores any other
		// click, from any such view, until a re-enable posted to the main thread has run. A quick
		// double tap therefore calls onClick only once.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override public void doClick(View p0) {
				target.onClick(p0);
			}
		});
		view = Utils.findRequiredView(source, R.id.tv_single, "field 'tv_single' and method 'onClick'");
		target.tv_single = Utils.castView(view, R.id.tv_single, "field 'tv_single'", TextView.class);
		viewTvSingle = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override public void doClick(View p0) {
				target.onClick(p0);
			}
		});
		target.text_tip = Utils.findRequiredViewAsType(source, R.id.text_tip, "field 'text_tip'", TextView.class);
		view = Utils.findRequiredView(source, R.id.takePhotoBtn, "field 'takePhotoBtn' and method 'onClick'");
		target.takePhotoBtn = Utils.castView(view, R.id.takePhotoBtn, "field 'takePhotoBtn'", ImageView.class);
		viewTakePhotoBtn = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override public void doClick(View p0) {
				target.onClick(p0);
			}
		});
		view = Utils.findRequiredView(source, R.id.lightButton, "field 'lightButton' and method 'onClick'");
		target.lightButton = Utils.castView(view, R.id.lightButton, "field 'lightButton'", ImageButton.class);
		viewLightButton = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override public void doClick(View p0) {
				target.onClick(p0);
			}
		});
		view = Utils.findRequiredView(source, R.id.album_button, "field 'album_button' and method 'onClick'");
		target.album_button = Utils.castView(view, R.id.album_button, "field 'album_button'", TextView.class);
		viewAlbumButton = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override public void doClick(View p0) {
				target.onClick(p0);
			}
		});
		view = Utils.findRequiredView(source, R.id.next_button, "field 'next_button' and method 'onClick'");
		target.next_button = Utils.castView(view, R.id.next_button, "field 'next_button'", TextView.class);
		viewNextButton = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override public void doClick(View p0) {
				target.onClick(p0);
			}
		});
		view = Utils.findRequiredView(source, R.id.cm_crop, "field 'cm_crop' and method 'onClick'");
		target.cm_crop = Utils.castView(view, R.id.cm_crop, "field 'cm_crop'", ImageButton.class);
		viewCmCrop = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override public void doClick(View p0) {
				target.onClick(p0);
			}
		});
		// The views from here to the click-only bindings are looked up for fields only and get no
		// listener.
		target.center_topView = Utils.findRequiredViewAsType(source, R.id.center_topView, "field 'center_topView'", RelativeLayout.class);
		target.guide_image = Utils.findRequiredViewAsType(source, R.id.guide_image, "field 'guide_image'", ResizableHeightImageView.class);
		target.certificate_recyclerview = Utils.findRequiredViewAsType(source, R.id.certificate_recyclerview, "field 'certificate_recyclerview'", RecyclerView.class);
		target.vip_icon = Utils.findRequiredViewAsType(source, R.id.vip_icon, "field 'vip_icon'", ImageView.class);
		target.kuang_focus_view = Utils.findRequiredViewAsType(source, R.id.kuang_focus_view, "field 'kuang_focus_view'", RelativeLayout.class);
		// cm_back and guide_make are bound only for clicks, so no field on the target receives them.
		view = Utils.findRequiredView(source, R.id.cm_back, "method 'onClick'");
		viewCmBack = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override public void doClick(View p0) {
				target.onClick(p0);
			}
		});
		view = Utils.findRequiredView(source, R.id.guide_make, "method 'onClick'");
		viewGuideMake = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override public void doClick(View p0) {
				target.onClick(p0);
			}
		});
	}

	@Override
	public void unbind() {
		// Local copy, so the activity's fields can still be cleared after this.target is set to
		// null.
		CameraActivity target = this.target;
		// A second unbind finds target null and throws.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		// Clearing these fields means the activity no longer holds references to the bound views.
		target.iv_alumb = null;
		target.tv_size = null;
		target.tv_muitle = null;
		target.tv_single = null;
		target.text_tip = null;
		target.takePhotoBtn = null;
		target.lightButton = null;
		target.album_button = null;
		target.next_button = null;
		target.cm_crop = null;
		target.center_topView = null;
		target.guide_image = null;
		target.certificate_recyclerview = null;
		target.vip_icon = null;
		target.kuang_focus_view = null;

		// Each listener holds the activity through the captured target; removing it drops that
		// reference from the view as well.
		viewTvMuitle.setOnClickListener(null);
		viewTvMuitle = null;
		viewTvSingle.setOnClickListener(null);
		viewTvSingle = null;
		viewTakePhotoBtn.setOnClickListener(null);
		viewTakePhotoBtn = null;
		viewLightButton.setOnClickListener(null);
		viewLightButton = null;
		viewAlbumButton.setOnClickListener(null);
		viewAlbumButton = null;
		viewNextButton.setOnClickListener(null);
		viewNextButton = null;
		viewCmCrop.setOnClickListener(null);
		viewCmCrop = null;
		viewCmBack.setOnClickListener(null);
		viewCmBack = null;
		viewGuideMake.setOnClickListener(null);
		viewGuideMake = null;
	}
}
