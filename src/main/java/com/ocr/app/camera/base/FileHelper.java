package com.ocr.app.camera.base;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Camera preferences, kept per camera id ("pref_flash_mode" on/off, "pref_picture_size" "WxH").
 */
public class FileHelper {
    public final SharedPreferences prefs;
    /** The camera id last written or read, used by get(key). */
    public String cameraId = "0";

    public FileHelper(Context context) {
        prefs = context.getSharedPreferences("camera_settings", Context.MODE_PRIVATE);
    }

    public void putString(String cameraId, String key, String value) {
        this.cameraId = cameraId;
        prefs.edit().putString(cameraId + "_" + key, value).apply();
    }

    public String getString(String cameraId, String key, String def) {
        this.cameraId = cameraId;
        return prefs.getString(cameraId + "_" + key, def);
    }

    /** The value for the current camera; the flash mode defaults to "off", anything else to "". */
    public String get(String key) {
        return getString(cameraId, key, "pref_flash_mode".equals(key) ? "off" : "");
    }
}
