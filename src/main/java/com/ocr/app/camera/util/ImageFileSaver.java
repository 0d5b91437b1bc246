package com.ocr.app.camera.util;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Copies a picked image into the app's own storage, so later edits never touch the original.
 */
public class ImageFileSaver {
    /** Returns the copy's path, or the source path when the copy fails. */
    public static String save(String src, Context context) {
        File dir = context.getExternalFilesDir("images");
        if (dir == null) dir = new File(context.getFilesDir(), "images");
        dir.mkdirs();
        String name = new File(src).getName();
        int dot = name.lastIndexOf('.');
        String ext = dot >= 0 ? name.substring(dot) : ".jpg";
        File out = new File(dir, "IMG_" + System.nanoTime() + ext);
        try (InputStream in = new FileInputStream(src); OutputStream os = new FileOutputStream(out)) {
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) os.write(buf, 0, n);
            return out.getAbsolutePath();
        } catch (Exception e) {
            Log.e("ImageFileSaver", "copy failed: " + src, e);
            return src;
        }
    }
}
