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
        // The fragment is added on every create, so a recreated activity gets another DocFragment
        // in the container.
        getSupportFragmentManager().l()
                .b(R.id.container, new DocFragment())
                .j();
    }
}
