package com.daldevel.picturetoword.Activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.daldevel.picturetoword.R;
import com.daldevel.picturetoword.View.NavView;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * Shows the user agreement bundled as assets/user.html, the twin of PrivacyActivity. Reached from
 * SplashActivity, LoginActivity, KeFuActivity, SetFragment and PrvacySetActivity; no extras.
 */
public class UserActivity extends Activity {
    public TextView userView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user);
        userView = findViewById(R.id.user_text);
        NavView navView = findViewById(R.id.nav_view);
        navView.titleView.setText("用户协议");
        navView.backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        userView.setText(Html.fromHtml(readAgreementAsset()));
    }

    /** Returns assets/user.html as one string, or what was read before an IOException. */
    public String readAgreementAsset() {
        StringBuilder out = new StringBuilder();
        try {
            BufferedReader reader = new BufferedReader(new InputStreamReader(getAssets().open("user.html"), "UTF-8"));
            String line;
            while ((line = reader.readLine()) != null) {
                out.append(line);
            }
            reader.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return out.toString();
    }
}
