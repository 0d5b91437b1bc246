package com.app.core.support.ocr;

/**
 * Asked by the camera when it needs the camera permission; returns whether it was granted at once.
 */
public abstract class PermissionRequester {
    public abstract boolean onRequest();
}
