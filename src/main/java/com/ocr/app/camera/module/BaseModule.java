package com.ocr.app.camera.module;

/**
 * A camera mode driven by the hosting screen's lifecycle: resume opens the camera and starts
 * the preview, pause stops it and frees the camera.
 */
public abstract class BaseModule {
    public abstract void pause();

    public abstract void resume();
}
