/*
 * Shows the activity_docres layout under a light status bar and keeps its html_pdf text view in
 * titleView; nothing here sets or reads that view afterwards.
 */
package com.daldevel.picturetoword.Activity;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import app.helper.StatusBarHelper;

import com.daldevel.picturetoword.R;

public class ThirdActivity extends AppCompatActivity {

    public TextView titleView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_docres);
        titleView = findViewById(R.id.html_pdf);
        StatusBarHelper.setLightStatusBar(true, this);
    }

}
