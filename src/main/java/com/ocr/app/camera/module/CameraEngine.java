/*
 * Wraps an android.hardware.Camera held in camera. open obtains it and sets the display and
 * picture rotation and the focus mode chosen by scanMode. startPreview attaches it to a surface,
 * and capture writes a picture to a file and reports the path. release stops the preview and frees
 * the camera. The other setters and getPictureSizes do nothing while camera is null, so open must
 * succeed first. sendCommand maps the two command numbers onto setFlashMode and capture.
 */
package com.ocr.app.camera.module;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.util.Log;
import android.view.SurfaceHolder;

import com.ocr.app.camera.TagHelper;
import com.ocr.app.camera.base.DataManager;
import com.ocr.app.camera.device.CameraDevice;

import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Drives android.hardware.Camera: open and release, preview, flash (command 6) and capture to a
 * JPEG file (command 8).
 */
public class CameraEngine {
    public static final String TAG = TagHelper.getTag(CameraEngine.class);
    public static final int COMMAND_FLASH = 6;
    public static final int COMMAND_CAPTURE = 8;

    public interface CaptureListener {
        /** The saved JPEG's path, or null when the picture could not be saved. */
        void onCaptured(String path);
    }

    public final Context context;
    public final CaptureListener listener;
    /**
     * Null while closed; open sets it and release clears it, and the capture callback rechecks it
     * because release may run in between.
     */
    public Camera camera;
    public boolean scanMode;
    /**
     * True once startPreview succeeds. It is cleared by release or by a failed restart after a
     * capture, and release reads it to decide whether stopPreview is needed.
     */
    public boolean previewing;

    public CameraEngine(Context context, CaptureListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public Camera getCamera() {
        return camera;
    }

    /** Document modes focus once ("auto") for sharp text; others focus continuously. */
    public void setScanMode(boolean scanMode) {
        this.scanMode = scanMode;
        if (camera != null) applyFocusMode();
    }

    /** Opens the camera; without the camera permission it stays closed, as on a device. */
    public boolean open(int cameraId, int orientation) {
        // Calling open while already open counts as success and keeps the current camera, without
        // reapplying the orientation.
        if (camera != null) return true;
        if (context.checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            return false;
        }
        try {
            camera = CameraDevice.open(cameraId);
        } catch (RuntimeException e) {
            Log.e(TAG, "open camera " + cameraId + " failed", e);
            camera = null;
            return false;
        }
        // CameraDevice.open may return null as well as throw; both cases give false with camera
        // left null.
        if (camera == null) return false;
        // setDisplayOrientation turns the on-screen preview and setRotation the saved picture,
        // both by the same angle.
        camera.setDisplayOrientation(orientation);
        Camera.Parameters parameters = camera.getParameters();
        parameters.setRotation(orientation);
        camera.setParameters(parameters);
        applyFocusMode();
        return true;
    }

    /**
     * Reads parameters without a null check, so it needs an open camera. If the device does not
     * list the wanted mode, the current focus mode is left unchanged.
     */
    public void applyFocusMode() {
        Camera.Parameters parameters = camera.getParameters();
        List<String> modes = parameters.getSupportedFocusModes();
        String mode = scanMode ? Camera.Parameters.FOCUS_MODE_AUTO : Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE;
        if (modes != null && modes.contains(mode)) {
            parameters.setFocusMode(mode);
            camera.setParameters(parameters);
        }
    }

    /** Supported picture sizes as "WxH", largest first. */
    public String[] getPictureSizes() {
        if (camera == null) return new String[0];
        List<Camera.Size> sizes = new ArrayList<>(camera.getParameters().getSupportedPictureSizes());
        Collections.sort(sizes, new Comparator<Camera.Size>() {
            @Override
            public int compare(Camera.Size a, Camera.Size b) {
                // Comparing b before a sorts by pixel count, descending; e.g. 4000x3000
                // (12,000,000) comes before 1920x1080 (2,073,600).
                return Integer.compare(b.width * b.height, a.width * a.height);
            }
        });
        String[] result = new String[sizes.size()];
        for (int i = 0; i < result.length; i++) {
            result[i] = sizes.get(i).width + "x" + sizes.get(i).height;
        }
        return result;
    }

    /** Applies a "WxH" picture size; an empty or malformed value keeps the camera's own. */
    public void setPictureSize(String size) {
        if (camera == null || size == null) return;
        // "1920x1080" splits into two parts, while "" yields a single empty part and returns.
        // Non-numeric parts throw NumberFormatException, and sizes the camera rejects throw in
        // setParameters; both are caught below.
        String[] parts = size.split("x");
        if (parts.length != 2) return;
        try {
            Camera.Parameters parameters = camera.getParameters();
            parameters.setPictureSize(Integer.parseInt(parts[0]), Integer.parseInt(parts[1]));
            camera.setParameters(parameters);
        } catch (RuntimeException e) {
            Log.w(TAG, "picture size " + size + " not applied", e);
        }
    }

    public void setFlashMode(String mode) {
        if (camera == null) return;
        Camera.Parameters parameters = camera.getParameters();
        List<String> modes = parameters.getSupportedFlashModes();
        // A mode the device does not list, or a device whose list is null, leaves the flash as it
        // is.
        if (modes != null && modes.contains(mode)) {
            parameters.setFlashMode(mode);
            camera.setParameters(parameters);
        }
    }

    public void startPreview(SurfaceHolder holder) {
        if (camera == null) return;
        try {
            camera.setPreviewDisplay(holder);
            camera.startPreview();
            // Set only after both calls succeed; a failure in either is only logged.
            previewing = true;
        } catch (Exception e) {
            Log.e(TAG, "start preview failed", e);
        }
    }

    public void release() {
        if (camera == null) return;
        // stopPreview is called only if the preview ran; nulling camera afterwards lets a later
        // open obtain a new one.
        if (previewing) camera.stopPreview();
        previewing = false;
        camera.release();
        camera = null;
    }

    public void sendCommand(int command, Object arg) {
        if (command == COMMAND_FLASH) {
            // arg must be a String flash mode or a CaptureParams respectively, or the cast throws
            // ClassCastException; other command numbers are ignored.
            setFlashMode((String) arg);
        } else if (command == COMMAND_CAPTURE) {
            capture((DataManager.CaptureParams) arg);
        }
    }

    /** Takes a picture, writes the JPEG to the params' file and restarts the preview. */
    public void capture(final DataManager.CaptureParams params) {
        if (camera == null) {
            listener.onCaptured(null);
            return;
        }
        CameraDevice.takePicture(camera, null, new Camera.PictureCallback() {
            @Override
            public void onPictureTaken(byte[] data, Camera cam) {
                // Stays null if writing fails, and the listener treats null as a failed capture.
                String path = null;
                try (FileOutputStream out = new FileOutputStream(params.outputFile)) {
                    out.write(data);
                    path = params.outputFile.getAbsolutePath();
                } catch (Exception e) {
                    Log.e(TAG, "saving photo failed", e);
                }
                // The preview stops once a picture is taken, so it is restarted here. If the
                // restart throws, previewing is cleared so that release will not call stopPreview.
                if (previewing && camera != null) {
                    try {
                        camera.startPreview();
                    } catch (RuntimeException e) {
                        previewing = false;
                    }
                }
                listener.onCaptured(path);
            }
        });
    }
}
