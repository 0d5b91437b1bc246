package com.app.core.support.ocr;

/**
 * Frees what OcrInitializer set up.
 */
public class OcrReleaser {
    public static void release() {
        OcrInitializer.initialized = false;
    }
}
