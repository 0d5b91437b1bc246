/*
 * Turns the gallery picks from AlbumResultListener into file paths on a worker thread. It chooses
 * one of four outcomes from the fragment's multiMode, its fragmentType and the selected template
 * tab. Results go back through the status and outPath arrays shared with the listener, and in two
 * outcomes also by adding to the fragment's selectedFiles. UiUpdateTask then reads all of these on
 * the UI thread.
 */
package com.daldevel.picturetoword.Camera.module;

import android.app.Activity;

import com.ocr.app.camera.util.ImageFileSaver;
import app.scan.core.model.ScanModel;

import com.luck.picture.lib.entity.LocalMedia;

import java.util.List;

 /**
  * Resolves the picked files off the UI thread, writes a result code (0 to 3) to status[0], then
  * posts UiUpdateTask, unless the fragment has left its activity in the meantime.
  */
 public class MediaProcessTask implements Runnable {

    public final AlbumResultListener listener;
    /**
     * A raw list whose entries are cast to LocalMedia when read.
     */
    public final List medias;
    /**
     * Single-slot arrays written here and read by UiUpdateTask after the post to the UI thread.
     */
    public final int[] status;
    public final String[] outPath;

     public MediaProcessTask(AlbumResultListener listener, List medias,
                             int[] status, String[] outPath) {
        this.listener = listener;
        this.medias = medias;
        this.status = status;
        this.outPath = outPath;
    }

    @Override
    public void run() {
        String value;
        ScanModel model;

        if (this.listener.fragment.multiMode) {
            for (int index = 0; index < this.medias.size(); index++) {
                // The getAndroidQToPath copy is preferred; getPath is used when it is null or
                // empty. Every branch below reads the path this way.
                value = ((LocalMedia) this.medias.get(index)).getAndroidQToPath();
                if ((((LocalMedia) this.medias.get(index)).getAndroidQToPath() == null)
                        || ((LocalMedia) this.medias.get(index)).getAndroidQToPath().equals("")) {
                    value = ((LocalMedia) this.medias.get(index)).getPath();
                }

                // In batch mode each pick is saved through ImageFileSaver, and the stored result
                // path is added to the fragment's list from this worker thread.
                value = ImageFileSaver.save(value, this.listener.fragment.context);
                model = new ScanModel();
                model.setFilePath(value);
                model.setSelectId(0);
                this.listener.fragment.selectedFiles.add(model);
            }
            this.status[0] = 0;
        } else if (this.listener.fragment.fragmentType.equals("certificate") && this.listener.fragment.adapter.getSelectedPos() == 0) {

            // Front/back template: openGallery allowed 2 minus the stored count. A single pick
            // keeps its raw path, without ImageFileSaver, for openCertificate to place as front or
            // back. Example: the front is stored, one image is picked, status is 1, and
            // openCertificate completes the pair.
            if (this.medias.size() < 2) {
                value = ((LocalMedia) this.medias.get(0)).getAndroidQToPath();
                if ((((LocalMedia) this.medias.get(0)).getAndroidQToPath() == null)
                        || ((LocalMedia) this.medias.get(0)).getAndroidQToPath().equals("")) {
                    value = ((LocalMedia) this.medias.get(0)).getPath();
                }

                this.status[0] = 1;
                this.outPath[0] = value;
            } else {
                // Two picks form the whole pair; both raw paths are added and UiUpdateTask sends
                // them on together.
                for (int index = 0; index < this.medias.size(); index++) {
                    value = ((LocalMedia) this.medias.get(index)).getAndroidQToPath();
                    if ((((LocalMedia) this.medias.get(index)).getAndroidQToPath() == null)
                            || ((LocalMedia) this.medias.get(index)).getAndroidQToPath().equals("")) {
                        value = ((LocalMedia) this.medias.get(index)).getPath();
                    }

                    model = new ScanModel();
                    model.setFilePath(value);
                    model.setSelectId(0);
                    this.listener.fragment.selectedFiles.add(model);
                }
                this.status[0] = 2;
            }
        } else {
            // Every other case uses only the first pick, saved through ImageFileSaver.
            value = ((LocalMedia) this.medias.get(0)).getAndroidQToPath();
            if ((((LocalMedia) this.medias.get(0)).getAndroidQToPath() == null)
                    || ((LocalMedia) this.medias.get(0)).getAndroidQToPath().equals("")) {
                value = ((LocalMedia) this.medias.get(0)).getPath();
            }

            this.outPath[0] = ImageFileSaver.save(value, this.listener.fragment.context);
            this.status[0] = 3;
        }

        Activity activity = this.listener.fragment.getActivity();
        if (activity != null) {
            activity.runOnUiThread(new UiUpdateTask(this));
        }
    }
}
