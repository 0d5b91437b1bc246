package com.app.core.support.ocr;

import android.content.Context;

/**
 * Sets up on-device ID-card recognition. This build bundles no native recognition library, so
 * initialisation reports failure (the camera then works as a plain camera).
 */
public class OcrInitializer {
    public static final int ERROR_NO_NATIVE_LIBRARY = 283505;
    public static boolean initialized;

    public interface InitListener {
        void onInitSuccess();

        void onInitFail(int errorCode, Throwable e);
    }

    public static void init(Context context, String token, InitListener listener) {
        initialized = false;
        if (token == null) {
            listener.onInitFail(ERROR_NO_NATIVE_LIBRARY, new IllegalArgumentException("no token"));
            return;
        }
        listener.onInitFail(ERROR_NO_NATIVE_LIBRARY, new UnsupportedOperationException("native ID-card library not bundled"));
    }
}
