package com.ocr.app.camera.base;

import android.view.View;

/**
 * The screen the camera module reports to: saved photos, the camera's picture sizes ("WxH"),
 * and taps on the camera layout's controls.
 */
public interface CameraView {
    void onPhotoTaken(String path);

    void onSizesReady(String[] sizes);

    void onViewClick(View view);
}
