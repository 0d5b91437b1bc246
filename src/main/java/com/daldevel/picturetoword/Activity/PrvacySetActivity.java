/*
 * Privacy settings screen. A switch shows and changes the personalised-recommendation flag stored
 * through AdConfig. Each toggle is reported to PushStats as "1" or "0" before the new value is
 * saved. Three rows open the system app-details page, the privacy policy screen and the user
 * agreement screen, and a back button closes the screen. The activity is the click listener for
 * all four views and tells them apart by view id in onClick.
 */
package com.daldevel.picturetoword.Activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Switch;

import androidx.appcompat.app.AppCompatActivity;

import app.helper.AdConfig;
import app.helper.StatusBarHelper;
import app.base.core.stats.PushStats;

import com.daldevel.picturetoword.R;

public class PrvacySetActivity extends AppCompatActivity implements View.OnClickListener {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_prvacy_set);
        StatusBarHelper.setStatusBar(true, this);
        Switch switchButton = findViewById(R.id.id_switch);
        // The saved state is applied before the listener is attached, so restoring it doesn't
        // report a change or write it back.
        switchButton.setChecked(AdConfig.isPernal(this));
        switchButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Both branches do the same three steps and differ only in the value: "1" and true
                // when turned on, "0" and false when turned off.
                if (isChecked) {
                    Log.i("SetActivity", "开启推荐");
                    PushStats.report("1");
                    AdConfig.setPernal(PrvacySetActivity.this, true);
                } else {
                    Log.i("SetActivity", "关闭推荐");
                    PushStats.report("0");
                    AdConfig.setPernal(PrvacySetActivity.this, false);
                }
            }
        });
        LinearLayout appSettingsItem = findViewById(R.id.linearLayouta);
        LinearLayout privacyItem = findViewById(R.id.linearLayout1);
        LinearLayout agreementItem = findViewById(R.id.linearLayout3);
        appSettingsItem.setOnClickListener(this);
        privacyItem.setOnClickListener(this);
        agreementItem.setOnClickListener(this);
        ImageButton imageButton = findViewById(R.id.bt_back);
        imageButton.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        // The id checks are separate ifs, not else-ifs. Because the four ids are distinct, at most
        // one branch runs per click.
        if (v.getId() == R.id.linearLayouta) {
            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            // The "package:" URI points the system settings page at this app's own details screen.
            Uri uri = Uri.parse("package:" + this.getPackageName());
            intent.setData(uri);
            this.startActivity(intent);
        }
        if (v.getId() == R.id.linearLayout1) {
            startActivity(new Intent(this, PrivacyActivity.class));
        }
        if (v.getId() == R.id.linearLayout3) {
            startActivity(new Intent(this, UserActivity.class));
        }
        if (v.getId() == R.id.bt_back) {
            finish();
        }
    }
}
