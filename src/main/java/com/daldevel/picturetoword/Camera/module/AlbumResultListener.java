/*
 * Gets the files picked in the gallery, shows a loading dialog and passes the list to
 * MediaProcessTask on a new thread, with one-slot status and path arrays that the task fills;
 * cancelling does nothing.
 */
package com.daldevel.picturetoword.Camera.module;

import com.luck.picture.lib.listener.OnResultCallbackListener;

import java.util.List;

public class AlbumResultListener implements OnResultCallbackListener {
    public final CameraFragment fragment;

    public AlbumResultListener(CameraFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResult(List list) {

        // The task overwrites this start value in each of its branches before UiUpdateTask reads
        // it.
        final int[] status = {6};
        final String[] filePath = {""};

        this.fragment.loadingDialog.show("处理中...");

        new Thread(new MediaProcessTask(this, list, status, filePath)).start();
    }

    @Override
    public void onCancel() {

    }
}
