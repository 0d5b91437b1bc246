package com.daldevel.picturetoword.Activity;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import app.helper.StatusBarHelper;

import c.c.a.b_2;
import c.c.a.h_2;
import c.c.a.m.p.j_2;

import com.github.chrisbanes.photoview.PhotoView;
import com.daldevel.picturetoword.R;
import com.daldevel.picturetoword.View.NavView;

public class PreviewActivity extends Activity {

    @BindView(R.id.pt_image)
    public PhotoView pt_image;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_preview_layout);
        StatusBarHelper.setStatusBarMode(true, PreviewActivity.this);
        ButterKnife.bind(this);
        String filePath = getIntent().getStringExtra("filePath");
        h_2<Drawable> requestBuilder= b_2.s(PreviewActivity.this).u(filePath).h0(true).i(j_2.b);
        requestBuilder.z0(pt_image);
        setupNavBack();
    }

    public final void setupNavBack() {
        NavView navView = (NavView) findViewById(R.id.nav_back);
        View tvBack = navView.backView;
        tvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
