package com.ocr.app.camera.base;

import android.content.Context;

import com.ocr.app.camera.ui.CameraUi;

/**
 * What the hosting screen gives the camera module: its UI, the camera preferences and the data
 * manager, and a hook for camera state changes.
 */
public interface CameraHost {
    int STATE_CLOSED = 0;
    int STATE_OPENED = 1;

    void onStateChanged(int state);

    CameraUi getUi();

    FileHelper getFileHelper(Context context);

    DataManager getDataManager();
}
