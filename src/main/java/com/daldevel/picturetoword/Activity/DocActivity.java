package com.daldevel.picturetoword.Activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import app.helper.StatusBarHelper;

import com.daldevel.picturetoword.Fragment.DocFragment;
import com.daldevel.picturetoword.R;

public class DocActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_doc);
        StatusBarHelper.setStatusBar(true, this);
        // A recreated activity gets its DocFragment back from the saved state, so it is added only
        // on the first create.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.container, new DocFragment())
                    .commit();
        }
    }
}
