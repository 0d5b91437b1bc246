/*
 * Holds the camera screen's state: a Settings object for the mode type and certificate model, a
 * TaskExecutor, and factories for a fixed 3:4 preview shape and a new output file per capture.
 * release shuts the executor down, so work should not be handed to it afterwards.
 */
package com.ocr.app.camera.base;

import android.content.Context;

import java.io.File;

import app.scan.core.model.PaperType;

import com.ocr.app.camera.util.TaskExecutor;

/**
 * Holds the camera screen's settings (mode type, certificate template), its background executor,
 * and builds the preview and capture parameters.
 */
public class DataManager {
    public final Context context;
    public final Settings settings = new Settings();
    public final TaskExecutor executor = new TaskExecutor();

    public DataManager(Context context) {
        this.context = context;
    }

    public Settings getSettings() {
        return settings;
    }

    public TaskExecutor getExecutor() {
        return executor;
    }

    /** Portrait 3:4 preview, the shape of the camera's 4:3 sensor held upright. */
    public PreviewConfig getPreviewConfig() {
        return new PreviewConfig(3, 4);
    }

    /** Photos go to the app's "camera" folder, named after the mode type. */
    public CaptureParams getCaptureParams() {
        // Falls back to an internal "camera" folder when getExternalFilesDir returns null; the
        // result of mkdirs is ignored, so an existing folder is fine.
        File dir = context.getExternalFilesDir("camera");
        if (dir == null) dir = new File(context.getFilesDir(), "camera");
        dir.mkdirs();
        String type = settings.getType() == null ? "general" : settings.getType();
        // Each call builds a new name from the type and the current milliseconds, e.g.
        // "general_<millis>.jpg" when no type is set; two calls in the same millisecond with the
        // same type get the same file.
        return new CaptureParams(new File(dir, type + "_" + System.currentTimeMillis() + ".jpg"));
    }

    public void release() {
        executor.shutdown();
    }

    public static class Settings {
        public String type;
        public PaperType certificateModel;

        public void setType(String type) {
            this.type = type;
        }

        public String getType() {
            return type;
        }

        public void setCertificateModel(PaperType certificateModel) {
            this.certificateModel = certificateModel;
        }
    }

    public static class PreviewConfig {
        public final int ratioWidth;
        public final int ratioHeight;

        public PreviewConfig(int ratioWidth, int ratioHeight) {
            this.ratioWidth = ratioWidth;
            this.ratioHeight = ratioHeight;
        }
    }

    public static class CaptureParams {
        public final File outputFile;

        public CaptureParams(File outputFile) {
            this.outputFile = outputFile;
        }
    }
}
