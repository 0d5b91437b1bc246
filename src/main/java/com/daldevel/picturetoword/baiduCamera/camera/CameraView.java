/*
 * Wraps android.hardware.Camera for the baiduCamera screen: a SurfaceView shows the preview and an
 * optional card-shaped frame is centred above it. The inner CameraControl holds the open camera
 * and its preview state. The preview starts only once the camera is open and the surface exists,
 * so start() and surfaceCreated each try, and whichever comes second succeeds. A taken picture is
 * written to a JPEG file and its path is passed to the callback; the preview then stays stopped
 * until resume() is called.
 */
package com.daldevel.picturetoword.baiduCamera.camera;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.graphics.Rect;
import android.hardware.Camera;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;

import com.daldevel.picturetoword.R;
import com.ocr.app.camera.device.CameraDevice;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Collections;

/**
 * Camera preview of the baiduCamera screen over android.hardware.Camera: start/stop, tap focus,
 * flash, a card mask for the certificate types, and pictures saved as JPEG files.
 */
public class CameraView extends FrameLayout {
    public interface PictureCallback {
        void onPictureTaken(String path);
    }

    public final SurfaceView surfaceView;
    public final View maskView;
    public final CameraControl cameraControl = new CameraControl();
    public PictureCallback autoPictureCallback;
    public boolean enableScan;
    public int maskType;
    /**
     * Display rotation in degrees, used by applyOrientation.
     */
    public int orientation;

    public CameraView(Context context) {
        this(context, null);
    }

    public CameraView(Context context, AttributeSet attrs) {
        super(context, attrs);
        surfaceView = new SurfaceView(context);
        addView(surfaceView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        maskView = new View(context);
        maskView.setBackgroundResource(R.drawable.card_frame);
        maskView.setVisibility(GONE);
        // Starts at 0 x 0; setMaskType gives it a size after layout.
        addView(maskView, new LayoutParams(0, 0, Gravity.CENTER));
        surfaceView.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                cameraControl.surfaceReady = true;
                cameraControl.startPreview();
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                // Only the flag is cleared, so a later startPreview waits for the next
                // surfaceCreated.
                cameraControl.surfaceReady = false;
            }
        });
    }

    public CameraControl getCameraControl() {
        return cameraControl;
    }

    /** Kept for the native ID-card scan, which would hand over its picture by itself. */
    public void setAutoPictureCallback(PictureCallback callback) {
        this.autoPictureCallback = callback;
    }

    public void setEnableScan(boolean enableScan) {
        this.enableScan = enableScan;
    }

    /**
     * 0 no mask; 1/2 ID card front/back and 11 bank card (85.6 x 54 mm), 21 passport (125 x 88),
     * 22 household register and 23 business licence (upright page).
     */
    public void setMaskType(int maskType, Context context) {
        this.maskType = maskType;
        if (maskType == 0) {
            maskView.setVisibility(GONE);
            return;
        }
        // Height-to-width ratio of the frame: 54/85.6 ≈ 0.63 for cards and for any type not
        // listed, 88/125 ≈ 0.70 for the passport, and 1.414 for upright pages.
        final float ratio = maskType == 21 ? 88f / 125f : (maskType == 22 || maskType == 23) ? 1.414f : 54f / 85.6f;
        // Posted so that getWidth and getHeight return the laid-out size.
        post(new Runnable() {
            @Override
            public void run() {
                LayoutParams params = (LayoutParams) maskView.getLayoutParams();
                params.width = (int) (getWidth() * 0.85f);
                // The width is 85% of the view; the height follows the ratio but is capped at 85%
                // of the view's height. In 1080 x 1920 a card frame is 918 x 579 and a page frame
                // 918 x 1298; in 1080 x 1200 a page frame is capped to 918 x 1020.
                params.height = Math.min((int) (params.width * ratio), (int) (getHeight() * 0.85f));
                maskView.setLayoutParams(params);
            }
        });
        // Shown now, though its size only takes effect when the posted runnable runs.
        maskView.setVisibility(VISIBLE);
    }

    public void setOrientation(int rotation) {
        this.orientation = rotation;
        // Takes effect at once if the camera is open; otherwise it is applied when start next
        // opens the camera.
        cameraControl.applyOrientation();
    }

    public void start() {
        cameraControl.start();
    }

    public void stop() {
        cameraControl.stop();
    }

    /** Saves the picture to the app's "camera" folder and hands its path to the callback. */
    public void takePicture(final PictureCallback callback) {
        cameraControl.takePicture(callback);
    }

    public void focusAt(Point point, Camera.AutoFocusCallback callback) {
        cameraControl.focusAt(point, callback);
    }

    public class CameraControl {
        public static final int FLASH_MODE_OFF = 0;
        public static final int FLASH_MODE_TORCH = 1;
        public Camera camera;
        public int flashMode = FLASH_MODE_OFF;
        public boolean surfaceReady;
        public boolean previewing;

        public void start() {
            // If the camera is already open, nothing happens, so repeated calls do not reopen it.
            if (camera != null) return;
            // Without the CAMERA permission this returns quietly; refreshPermission calls start
            // again after a grant.
            if (getContext().checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                return;
            }
            try {
                // Opens camera id 0, the same id that applyOrientation reads its sensor angle
                // from.
                camera = CameraDevice.open(0);
            } catch (RuntimeException e) {
                Log.e("CameraView", "open camera failed", e);
                camera = null;
                return;
            }
            // Orientation and flash are set before the preview starts.
            applyOrientation();
            applyFlash();
            startPreview();
        }

        public void stop() {
            if (camera == null) return;
            // stopPreview is called only while the preview runs; the camera is then released and
            // cleared so that start can open it again.
            if (previewing) camera.stopPreview();
            previewing = false;
            camera.release();
            camera = null;
        }

        /** Restarts the preview after a picture, for the next shot. */
        public void resume() {
            if (camera == null) start();
            else startPreview();
        }

        /** Opens the camera once the permission has just been granted. */
        public void refreshPermission() {
            start();
        }

        public int getFlashMode() {
            return flashMode;
        }

        public void setFlashMode(int flashMode) {
            this.flashMode = flashMode;
            applyFlash();
        }

        public void applyFlash() {
            if (camera == null) return;
            Camera.Parameters parameters = camera.getParameters();
            String mode = flashMode == FLASH_MODE_TORCH ? Camera.Parameters.FLASH_MODE_TORCH : Camera.Parameters.FLASH_MODE_OFF;
            // A mode the device does not list is skipped, while flashMode keeps the requested
            // value.
            if (parameters.getSupportedFlashModes() != null && parameters.getSupportedFlashModes().contains(mode)) {
                parameters.setFlashMode(mode);
                camera.setParameters(parameters);
            }
        }

        public void applyOrientation() {
            if (camera == null) return;
            Camera.CameraInfo info = new Camera.CameraInfo();
            int sensor = 0;
            // If no camera is reported, the sensor angle stays 0.
            if (Camera.getNumberOfCameras() > 0) {
                Camera.getCameraInfo(0, info);
                sensor = info.orientation;
            }
            // Sensor angle minus display rotation, kept within 0 to 359: sensor 90 gives 90 at
            // rotation 0, 0 at rotation 90, and (90 - 270 + 360) % 360 = 180 at rotation 270.
            int degrees = (sensor - orientation + 360) % 360;
            camera.setDisplayOrientation(degrees);
            Camera.Parameters parameters = camera.getParameters();
            // The same angle is also requested for the captured JPEG.
            parameters.setRotation(degrees);
            camera.setParameters(parameters);
        }

        public void startPreview() {
            // Needs both an open camera and a live surface; it is called again from whichever of
            // start and surfaceCreated happens last.
            if (camera == null || !surfaceReady) return;
            try {
                camera.setPreviewDisplay(surfaceView.getHolder());
                camera.startPreview();
                previewing = true;
            } catch (Exception e) {
                Log.e("CameraView", "start preview failed", e);
            }
        }

        public void takePicture(final PictureCallback callback) {
            if (camera == null) return;
            CameraDevice.takePicture(camera, null, new Camera.PictureCallback() {
                @Override
                public void onPictureTaken(byte[] data, Camera cam) {
                    // The camera stops its preview when it takes a picture; resume restarts it.
                    previewing = false;
                    File dir = getContext().getExternalFilesDir("camera");
                    // getExternalFilesDir returns null when external storage is unavailable, and
                    // then the app's internal files folder is used instead.
                    if (dir == null) dir = new File(getContext().getFilesDir(), "camera");
                    dir.mkdirs();
                    // Named by the capture time in milliseconds.
                    File file = new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg");
                    try (FileOutputStream out = new FileOutputStream(file)) {
                        out.write(data);
                    } catch (Exception e) {
                        Log.e("CameraView", "saving photo failed", e);
                        // On a write failure the preview is restarted and the callback is not
                        // called.
                        resume();
                        return;
                    }
                    callback.onPictureTaken(file.getAbsolutePath());
                }
            });
        }

        /** Focuses on the area around the point, given in sensor (landscape) pixels of this view. */
        public void focusAt(Point point, Camera.AutoFocusCallback callback) {
            if (camera == null) return;
            int longSide = Math.max(1, Math.max(getWidth(), getHeight()));
            int shortSide = Math.max(1, Math.min(getWidth(), getHeight()));
            // Maps the view point into the camera's -1000 to 1000 area space and clamps it to
            // ±900, so the 200-wide square built below stays inside that space. In a 1920 x 1080
            // view, (960, 540) gives (0, 0) and (1920, 1080) gives (900, 900).
            int x = Math.max(-900, Math.min(900, point.x * 2000 / longSide - 1000));
            int y = Math.max(-900, Math.min(900, point.y * 2000 / shortSide - 1000));
            try {
                Camera.Parameters parameters = camera.getParameters();
                if (parameters.getMaxNumFocusAreas() > 0) {
                    // One area with weight 1000, set only when the device supports focus areas.
                    parameters.setFocusAreas(Collections.singletonList(new Camera.Area(new Rect(x - 100, y - 100, x + 100, y + 100), 1000)));
                }
                if (parameters.getSupportedFocusModes().contains(Camera.Parameters.FOCUS_MODE_AUTO)) {
                    parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
                }
                camera.setParameters(parameters);
                // Cancels any focus run still in progress before starting the new one.
                camera.cancelAutoFocus();
                camera.autoFocus(callback);
            } catch (RuntimeException e) {
                // A failure while setting parameters or starting focus is reported to the caller
                // as an unsuccessful focus.
                callback.onAutoFocus(false, camera);
            }
        }
    }
}
