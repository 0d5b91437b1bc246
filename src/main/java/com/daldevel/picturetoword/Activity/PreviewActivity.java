/*
 * Shows the image at the "filePath" intent extra in a PhotoView and closes when the nav bar's back
 * view is tapped. ButterKnife.bind must run after setContentView so pt_image exists before Glide
 * loads into it.
 */
package com.daldevel.picturetoword.Activity;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import app.helper.StatusBarHelper;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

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
        StatusBarHelper.setLightStatusBar(true, PreviewActivity.this);
        ButterKnife.bind(this);
        String filePath = getIntent().getStringExtra("filePath");
        // Caching is disabled in memory and on disk, so an image rewritten at the same path is
        // reloaded rather than served from cache. A null filePath is passed straight to Glide.
        RequestBuilder<Drawable> requestBuilder= Glide.with(PreviewActivity.this).load(filePath).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE);
        requestBuilder.into(pt_image);
        setupNavBack();
    }

    public final void setupNavBack() {
        // Relies on the layout containing a NavView with id nav_back whose backView field is set.
        NavView navView = findViewById(R.id.nav_back);
        navView.backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
