package com.daldevel.picturetoword.Camera;

import android.os.Bundle;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentActivity;

import com.daldevel.picturetoword.Camera.module.CameraFragment;
import com.daldevel.picturetoword.R;

/**
 * Camera screen: hosts CameraFragment, which reads this activity's "type" extra and, for
 * "multi", sets this activity's result ("models") before finishing it.
 */
public class CameraActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout container = new FrameLayout(this);
        container.setId(R.id.cameraFragment);
        setContentView(container);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.cameraFragment, new CameraFragment()).commit();
        }
    }
}
