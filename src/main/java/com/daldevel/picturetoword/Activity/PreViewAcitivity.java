/*
 * Shows one image full screen, taken from the launching intent, and closes on the back button. A
 * non-null "image" string extra is loaded by Glide; otherwise the int "id" extra is used as a
 * resource, defaulting to R.mipmap.power.
 */
package com.daldevel.picturetoword.Activity;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import app.main.common.databinding.PreviewBinding;
import app.helper.StatusBarHelper;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import com.daldevel.picturetoword.R;

public class PreViewAcitivity extends AppCompatActivity {
    public PreviewBinding binding;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding=PreviewBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        String image=getIntent().getStringExtra("image");
        RequestBuilder<Drawable> requestBuilder;

        if (null!=image){
            requestBuilder = Glide.with(this).load(image);

        } else {
            int id=getIntent().getIntExtra("id",R.mipmap.power);
            requestBuilder=Glide.with(this).load(id);
        }
        // Both memory and disk caching are skipped, so the image is decoded afresh each time the
        // screen opens. A file rewritten at the same path therefore shows its new content.
        requestBuilder.skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE).into(binding.imgPreview);

        binding.btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // The status bar is switched to light mode and then colored with R.color.black.
        StatusBarHelper.setLightStatusBar(true,this);
        StatusBarHelper.setStatusBarColor(this,R.color.black);

    }
}
