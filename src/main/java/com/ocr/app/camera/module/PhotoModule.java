/*
 * init builds a CameraEngine whose capture results go to the view, or re-enable the controls on
 * failure, and registers a surface callback that tracks surfaceReady. resume opens the camera,
 * applies the stored picture size and flash mode for that camera id, and reports the sizes. It
 * then starts the preview if the surface exists and reports STATE_OPENED. pause releases the
 * camera and reports STATE_CLOSED. init must run before setView, resume or pause, since they use
 * host and cameraEngine.
 */
package com.ocr.app.camera.module;

import android.content.Context;
import android.hardware.Camera;
import android.view.SurfaceHolder;

import com.ocr.app.camera.TagHelper;
import com.ocr.app.camera.base.CameraHost;
import com.ocr.app.camera.base.CameraView;
import com.ocr.app.camera.base.FileHelper;

/**
 * Photo mode: opens the back camera on resume (with the stored picture size and flash mode),
 * reports its picture sizes, previews on the UI's surface, and hands each saved photo to the view.
 */
public class PhotoModule extends BaseModule {
    public static final String TAG = TagHelper.getTag(PhotoModule.class);

    public Context context;
    public CameraHost host;
    public CameraView view;
    public String type;
    public CameraEngine cameraEngine;
    public CameraInfo cameraInfo;
    /**
     * The surface may appear before or after the camera opens; whichever of surfaceCreated or
     * resume comes second starts the preview.
     */
    public boolean surfaceReady;

    public void init(Context context, CameraHost host) {
        this.context = context;
        this.host = host;
        this.cameraInfo = CameraInfo.backCamera();
        this.cameraEngine = new CameraEngine(context, new CameraEngine.CaptureListener() {
            @Override
            public void onCaptured(String path) {
                // On a failed capture only the controls are re-enabled; on success the path goes
                // to the view if one is set.
                if (path == null) {
                    PhotoModule.this.host.getUi().setControlsEnabled(true);
                } else if (view != null) {
                    view.onPhotoTaken(path);
                }
            }
        });
        host.getUi().getPreviewHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                surfaceReady = true;
                // Does nothing if the camera is not open yet; resume starts the preview later
                // because surfaceReady is now true.
                cameraEngine.startPreview(holder);
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                surfaceReady = false;
            }
        });
    }

    public void setView(CameraView view) {
        this.view = view;
        // Taps on the layout's controls go to this view from now on.
        host.getUi().setViewClickListener(view);
    }

    public FileHelper getPreferences() {
        return host.getFileHelper(context);
    }

    public void setType(String type) {
        this.type = type;
    }

    @Override
    public void resume() {
        // The id is kept as a string and parsed back here. If open fails, nothing else is set up
        // and no state change is reported.
        if (!cameraEngine.open(Integer.parseInt(cameraInfo.getId()), cameraInfo.orientation)) {
            return;
        }
        FileHelper preferences = getPreferences();
        // Preferences are keyed by camera id; the empty default leaves the camera's own size, and
        // the flash defaults to "off".
        cameraEngine.setPictureSize(preferences.getString(cameraInfo.getId(), "pref_picture_size", ""));
        cameraEngine.setFlashMode(preferences.getString(cameraInfo.getId(), "pref_flash_mode", "off"));
        if (view != null) {
            // Sent on every resume, after the stored size has been applied.
            view.onSizesReady(cameraEngine.getPictureSizes());
        }
        if (surfaceReady) {
            cameraEngine.startPreview(host.getUi().getPreviewHolder());
        }
        host.onStateChanged(CameraHost.STATE_OPENED);
    }

    @Override
    public void pause() {
        cameraEngine.release();
        // STATE_CLOSED is reported even when resume never opened the camera.
        host.onStateChanged(CameraHost.STATE_CLOSED);
    }

    /** The camera used: its id and how far its image is turned from the upright screen. */
    public static class CameraInfo {
        public String id;
        public int orientation;

        public CameraInfo(String id, int orientation) {
            this.id = id;
            this.orientation = orientation;
        }

        public String getId() {
            return id;
        }

        /** The first back-facing camera, or camera 0 when the device lists none. */
        public static CameraInfo backCamera() {
            // One Camera.CameraInfo is reused and refilled by getCameraInfo for each index.
            Camera.CameraInfo info = new Camera.CameraInfo();
            for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
                Camera.getCameraInfo(i, info);
                if (info.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
                    return new CameraInfo(String.valueOf(i), info.orientation);
                }
            }
            // E.g. a device that lists only a front camera gets id "0" with 0 rotation.
            return new CameraInfo("0", 0);
        }
    }
}
