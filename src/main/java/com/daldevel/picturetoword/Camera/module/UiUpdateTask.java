/*
 * Runs on the UI thread after MediaProcessTask and acts on the status code it wrote. It shows the
 * batch thumbnail, passes one path to launchWithFile, or sends a complete certificate pair to
 * CertificateActivity.
 */
package com.daldevel.picturetoword.Camera.module;

import android.content.Intent;
import android.view.View;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import com.daldevel.picturetoword.Activity.CertificateActivity;

import java.util.ArrayList;

 public class UiUpdateTask implements Runnable {
    public final MediaProcessTask task;

    public UiUpdateTask(MediaProcessTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        CameraFragment fragment = this.task.listener.fragment;

        // Closes the dialog that AlbumResultListener opened before the background work started.
        fragment.loadingDialog.dismiss();

        // Code 0: the last added file becomes the thumbnail and the counter shows the list size.
        if (task.status[0] == 0) {
            Glide.with(fragment.getActivity())
                    .load(fragment.selectedFiles.get(fragment.selectedFiles.size() - 1).getFilePath())
                    .skipMemoryCache(true)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .into(fragment.ui.getThumbnailImage());

            fragment.ui.getThumbnailLayout().setVisibility(View.VISIBLE);
            fragment.ui.getAlbumLayout().setVisibility(View.GONE);
            fragment.ui.getCountText().setText(String.valueOf(fragment.selectedFiles.size()));
        }
        else if (task.status[0] == 1) {
            fragment.launchWithFile(task.outPath[0]);
        } else if (task.status[0] == 2) {
            Intent intent = new Intent(fragment.getActivity(), CertificateActivity.class);
            // Sends no "cerModel", unlike the launch in openCertificate.
            intent.putExtra("position", fragment.adapter.getSelectedPos());
            intent.putExtra("scanModels", new ArrayList<>(fragment.selectedFiles));
            fragment.startActivity(intent);
            fragment.clearSelection();
        } else {
            fragment.launchWithFile(task.outPath[0]);
        }
    }
}
