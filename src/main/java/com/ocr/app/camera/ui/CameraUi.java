/*
 * Looks views up in the inflated camera layout by id on every call, without caching them.
 * setViewClickListener forwards taps on the CLICK_IDS controls to a CameraView. getPreviewHolder
 * gives the surface the camera previews on. startPreview sizes that surface and hides the loading
 * view on the UI thread, and setControlsEnabled locks the capture controls. The remaining getters
 * return panels the screen shows and hides.
 */
package com.ocr.app.camera.ui;

import android.content.Context;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.daldevel.picturetoword.R;
import com.ocr.app.camera.base.CameraView;
import com.ocr.app.camera.base.DataManager;
import com.ocr.app.camera.util.DisplayUtil;

/**
 * The views of the camera layout (fragment_camera): the preview surface, the controls whose taps
 * go to the CameraView, and the panels the camera screen shows and hides.
 */
public class CameraUi {
    /** The controls whose taps are handed to CameraView.onViewClick. */
    public static final int[] CLICK_IDS = {R.id.exit, R.id.flashsetting, R.id.galleryButton, R.id.guide_make,
            R.id.hd_cancel, R.id.settingshd2, R.id.setting_tip, R.id.settinghd, R.id.singleshot, R.id.phototake,
            R.id.switch0, R.id.translateMode, R.id.multipleshot, R.id.originalRatio};

    public final Context context;
    /**
     * Every id used below must exist in the layout this root was inflated from; otherwise
     * findViewById returns null.
     */
    public final View root;

    public CameraUi(Context context, View root) {
        this.context = context;
        this.root = root;
    }

    /**
     * One listener serves every id and replaces any earlier listener on those views. Each id in
     * CLICK_IDS must exist under root, since the lookup result is used without a check.
     */
    public void setViewClickListener(final CameraView cameraView) {
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cameraView.onViewClick(v);
            }
        };
        for (int id : CLICK_IDS) {
            root.findViewById(id).setOnClickListener(listener);
        }
    }

    public SurfaceHolder getPreviewHolder() {
        // The SurfaceView is looked up again on each call, but its holder is the same object each
        // time, so callbacks added through one call stay in place.
        return ((SurfaceView) root.findViewById(R.id.cameraPreviewView)).getHolder();
    }

    /**
     * Sizes the preview to the config's shape across the screen width and hides the loading
     * spinner; may be called from the camera executor, the views change on the UI thread.
     */
    public void startPreview(Context context, final DataManager.PreviewConfig config) {
        // The screen width is read on the calling thread, before the view work is posted.
        final int width = DisplayUtil.getScreenResolution(context).x;
        root.post(new Runnable() {
            @Override
            public void run() {
                View preview = root.findViewById(R.id.cameraPreviewView);
                ViewGroup.LayoutParams params = preview.getLayoutParams();
                params.width = width;
                // Height follows the config's ratio, e.g. a 1080 px wide screen with 3:4 gives
                // 1080 * 4 / 3 = 1440 px. Integer division truncates, and ratioWidth must not be
                // 0.
                params.height = width * config.ratioHeight / config.ratioWidth;
                preview.setLayoutParams(params);
                // clearAnimation stops any running animation on the loading view before it is set
                // GONE.
                getLoadingView().clearAnimation();
                getLoadingView().setVisibility(View.GONE);
            }
        });
    }

    /** Shutter, gallery and "next" are disabled while a photo is being taken. */
    public void setControlsEnabled(boolean enabled) {
        // These are the shutter, the album and the thumbnail views. getAlbumLayout and
        // getThumbnailLayout return the last two, and all three are in CLICK_IDS.
        root.findViewById(R.id.phototake).setEnabled(enabled);
        root.findViewById(R.id.galleryButton).setEnabled(enabled);
        root.findViewById(R.id.translateMode).setEnabled(enabled);
    }

    public ImageView getHdButton() {
        return root.findViewById(R.id.settinghd);
    }

    /**
     * Returns null if the layout lacks this id; like every getter here, the result is not checked.
     */
    public RelativeLayout getVipHdLayout() {
        return root.findViewById(R.id.line_vip);
    }

    public RelativeLayout getSizePanel() {
        return root.findViewById(R.id.sp_rl);
    }

    public RecyclerView getSizeList() {
        return root.findViewById(R.id.hd_rlv);
    }

    public RecyclerView getTemplateList() {
        return root.findViewById(R.id.certificate_recyclerview1);
    }

    public TextView getSingleShotView() {
        return root.findViewById(R.id.singleshot);
    }

    public View getMultipleShotView() {
        return root.findViewById(R.id.multipleshot);
    }

    public TextView getMultipleShotText() {
        return root.findViewById(R.id.tv_muitle1);
    }

    /**
     * originalRatio is also in CLICK_IDS, so taps on this button reach the CameraView.
     */
    public ImageView getCropButton() {
        return root.findViewById(R.id.originalRatio);
    }

    /**
     * flashsetting is also in CLICK_IDS, so taps on this button reach the CameraView.
     */
    public ImageView getFlashButton() {
        return root.findViewById(R.id.flashsetting);
    }

    public ImageView getTemplateImage() {
        return root.findViewById(R.id.guide_iamge);
    }

    public TextView getTemplateName() {
        return root.findViewById(R.id.guid_name);
    }

    public View getTemplateInfoLayout() {
        return root.findViewById(R.id.rl_content);
    }

    public ImageView getThumbnailImage() {
        return root.findViewById(R.id.thumbnail);
    }

    public TextView getCountText() {
        return root.findViewById(R.id.thumb_size);
    }

    /**
     * Same view that setControlsEnabled disables during a capture.
     */
    public View getThumbnailLayout() {
        return root.findViewById(R.id.translateMode);
    }

    public View getAlbumLayout() {
        return root.findViewById(R.id.galleryButton);
    }

    public ImageView getCardOverlay() {
        return root.findViewById(R.id.cover_view);
    }

    public View getCardFrame() {
        return root.findViewById(R.id.viewBorder);
    }

    public View getCardMask() {
        return root.findViewById(R.id.view_overlay);
    }

    public View getFrontHint() {
        return root.findViewById(R.id.guid_tip);
    }

    /**
     * Also hidden by startPreview once the preview has been sized.
     */
    public View getLoadingView() {
        return root.findViewById(R.id.loading);
    }

    public View getTipLayout() {
        return root.findViewById(R.id.tip);
    }

    public TextView getTipText() {
        return root.findViewById(R.id.tv_tip);
    }

    public View getPermissionLayout() {
        return root.findViewById(R.id.rl_view);
    }
}
