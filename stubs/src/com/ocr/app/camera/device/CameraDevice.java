/*
 * Plain stand-in for the camera device (sensor and JPEG encoder). Under Robolectric,
 * android.hardware.Camera is a shadow that hands an empty JPEG to the picture callback. This class
 * opens the camera as usual and, when a picture is taken, delivers the image file named by the
 * system property "camera.stub.image" as the captured JPEG; when that property is unset or its
 * file unreadable, it delivers a generated page (white paper with dark lines of text) instead.
 */
package com.ocr.app.camera.device;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.hardware.Camera;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;

public class CameraDevice {
    public static final String IMAGE_PROPERTY = "camera.stub.image";

    public static Camera open(int cameraId) {
        return Camera.open(cameraId);
    }

    /** Takes a picture; the JPEG callback receives the stand-in image's bytes. */
    public static void takePicture(Camera camera, Camera.ShutterCallback shutter, final Camera.PictureCallback jpeg) {
        camera.takePicture(shutter, null, new Camera.PictureCallback() {
            @Override
            public void onPictureTaken(byte[] data, Camera cam) {
                jpeg.onPictureTaken(capturedJpeg(), cam);
            }
        });
    }

    public static byte[] capturedJpeg() {
        String path = System.getProperty(IMAGE_PROPERTY);
        if (path != null && !path.isEmpty()) {
            try {
                return Files.readAllBytes(new File(path).toPath());
            } catch (Exception e) {
                System.err.println("CameraDevice: cannot read " + path + ": " + e);
            }
        }
        return pageJpeg();
    }

    /** A portrait A4-shaped page with a title and body lines of text, as JPEG. */
    public static byte[] pageJpeg() {
        Bitmap page = Bitmap.createBitmap(1240, 1754, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(page);
        canvas.drawColor(Color.WHITE);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.BLACK);
        paint.setTextSize(64);
        canvas.drawText("Camera Test Page", 120, 200, paint);
        paint.setTextSize(40);
        for (int i = 0; i < 20; i++) {
            canvas.drawText("Line " + (i + 1) + ": the quick brown fox jumps over the lazy dog.", 120, 320 + i * 64, paint);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        page.compress(Bitmap.CompressFormat.JPEG, 90, out);
        page.recycle();
        return out.toByteArray();
    }
}
