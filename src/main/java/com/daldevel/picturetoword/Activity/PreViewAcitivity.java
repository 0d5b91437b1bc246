package com.daldevel.picturetoword.Activity;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import app.main.common.databinding.PreviewBinding;
import app.helper.StatusBarHelper;

import c.c.a.b_2;
import c.c.a.h_2;
import c.c.a.m.p.j_2;

import com.daldevel.picturetoword.R;

public class PreViewAcitivity extends AppCompatActivity {
    public PreviewBinding binding;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding=PreviewBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        String image=getIntent().getStringExtra("image");
        h_2<Drawable> requestBuilder;

        if (null!=image){
            requestBuilder = b_2.v(this).u(image);

        } else {
            int id=getIntent().getIntExtra("id",R.mipmap.power);
            requestBuilder=b_2.v(this).t(id);
        }
        requestBuilder.h0(true).i(j_2.b).z0(binding.imgPreview);

        binding.btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        StatusBarHelper.setStatusBarMode(true,this);
        StatusBarHelper.setStatusBarColor(this,R.color.black);

    }
}
