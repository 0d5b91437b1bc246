package com.daldevel.picturetoword.Activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import app.util.AppUtils;
import app.helper.StatusBarHelper;

import com.daldevel.picturetoword.Fragment.SetFragment;
import com.daldevel.picturetoword.R;

public class SetActivity extends AppCompatActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set);
        StatusBarHelper.setStatusBarColor(this, R.color.purple_200);
        // SetActivity is only a host: the whole settings screen is SetFragment, placed into
        // R.id.fragment_container, which must exist in activity_set. A recreated activity gets it
        // back from the saved state, so it is added only on the first create.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fragment_container, new SetFragment()).commit();
        }
        AppUtils.logInfo("Set Start");
    }


}
