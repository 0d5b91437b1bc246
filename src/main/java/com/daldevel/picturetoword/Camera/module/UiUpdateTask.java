package com.daldevel.picturetoword.Camera.module;

import android.content.Intent;
import android.view.View;

import c.c.a.b_2;
import c.c.a.m.p.j_2;

import com.daldevel.picturetoword.Activity.CertificateActivity;

import java.io.Serializable;

 /**
  * Runs on the UI thread and acts on MediaProcessTask's status code: 0 updates the batch
  * thumbnail, 2 opens CertificateActivity, and 1 or 3 launch the single file.
  */
 public class UiUpdateTask implements Runnable {
    public final MediaProcessTask task;

    public UiUpdateTask(MediaProcessTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        CameraFragment fragment = this.task.listener.fragment;

        // The loading dialog is hidden first, whatever the result.
        fragment.loadingDialog.hideLoading();

        MediaProcessTask mediaTask = this.task;

        if (mediaTask.status[0] == 0) {
            b_2.v(mediaTask.listener.fragment.getActivity())
                    .u(fragment.selectedFiles.get(fragment.selectedFiles.size() - 1).getFilePath())
                    .h0(true)
                    .i(j_2.b)
                    .z0(fragment.ui.getThumbnailImage());

            fragment.ui.getThumbnailLayout().setVisibility(View.VISIBLE);
            fragment.ui.getAlbumLayout().setVisibility(View.GONE);
            fragment.ui.getCountText().setText(String.valueOf(fragment.selectedFiles.size()));
        }
        else if (mediaTask.status[0] == 1) {
            fragment.launchWithFile(mediaTask.outPath[0]);
        } else if (mediaTask.status[0] == 2) {
            Intent intent = new Intent(fragment.getActivity(), CertificateActivity.class);
            // Sends "postion" with no "cerModel", unlike the launch in openCertificate.
            intent.putExtra("postion", fragment.adapter.getSelectedPos());
            intent.putExtra("scanModels", (Serializable) fragment.selectedFiles);
            fragment.startActivity(intent);
        } else {
            fragment.launchWithFile(mediaTask.outPath[0]);
        }
    }
}
