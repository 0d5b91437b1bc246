package com.ocr.app.camera;

/**
 * Builds log tags for the camera module; Android tags are kept within 23 characters.
 */
public class TagHelper {
    public static String getTag(Class<?> cls) {
        String tag = "Cam_" + cls.getSimpleName();
        return tag.length() > 23 ? tag.substring(0, 23) : tag;
    }
}
