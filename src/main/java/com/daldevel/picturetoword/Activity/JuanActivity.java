/*
 * Shows a vertical list of coupons, and tapping any coupon logs an event and opens the VIP dialog.
 * onCreate must call ButterKnife.bind before initRecyclerView because rlv_juan stays null until
 * binding runs. The adapter is built with the first-use flag from AppPrefs.
 */
package com.daldevel.picturetoword.Activity;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import app.util.AppUtils;
import app.ui.adapter.CouponAdapter;
import app.helper.AppPrefs;
import app.helper.DialogHelper;
import app.helper.StatusBarHelper;
import app.util.screen.DimenUtils;
import app.util.dialog.DialogListener;
import app.common.core.view.SpaceDecoration;

import com.daldevel.picturetoword.R;

import java.util.HashMap;

public class JuanActivity extends AppCompatActivity{
    /**
     * Assigned directly by JuanActivity_ViewBinding, so it cannot be private.
     */
    @BindView(R.id.rlv_juan)
    RecyclerView rlv_juan;
    private CouponAdapter adapter;

    private void initRecyclerView(){
        rlv_juan.setLayoutManager(new LinearLayoutManager(this));
        HashMap<String, Integer> configs = new HashMap<>();
        // Only a top spacing of 20 dp is set for each item.
        configs.put("top_decoration", DimenUtils.dpToPx(20));
        rlv_juan.addItemDecoration(new SpaceDecoration(configs));
        adapter = new CouponAdapter(this, AppPrefs.isFirstUse(this));
        rlv_juan.setAdapter(adapter);
        adapter.setListener(new DialogListener() {
            @Override
            public void onItemClick(int position) {
                AppUtils.logInfo("Juan-youhuijuanitem");
                // Passes the same tag string that the log call above records.
                DialogHelper.showVipDialog(JuanActivity.this, false, "Juan-youhuijuanitem");
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_juan);
        ButterKnife.bind(this);
        StatusBarHelper.setLightStatusBar(true, this);
        StatusBarHelper.setStatusBarColor(this, R.color.color_bg_screen);
        initRecyclerView();
        findViewById(R.id.im_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        AppUtils.logInfo("Juan Start");
    }
}
