/*
 * Displays the application's label and version name under a navigation bar whose back button
 * finishes the activity.
 */
package com.daldevel.picturetoword.Activity;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.daldevel.picturetoword.R;
import com.daldevel.picturetoword.View.NavView;

/** "About" page opened from SetFragment: the app's name and version. */
public class AboutActivity extends Activity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        NavView navView = findViewById(R.id.nav_view);
        navView.titleView.setText("关于我们");
        navView.backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView nameView = findViewById(R.id.about_name);
        TextView versionView = findViewById(R.id.about_version);
        // The name is read from the application's manifest label, not from a string in this
        // layout.
        nameView.setText(getApplicationInfo().loadLabel(getPackageManager()));
        String version = "";
        try {
            // Looks up this app's own package; flags 0 asks for no extra package details.
            version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // If the package lookup fails, version stays empty and the line shows only the prefix.
        versionView.setText("版本号 " + version);
    }
}
