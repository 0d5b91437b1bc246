/*
 * Shows a splash screen that gates entry on the privacy agreement, then opens the main activity
 * and finishes itself. If privacy was accepted earlier, onCreate loads the ad settings and moves
 * straight on. Otherwise the privacy panel is shown. Agree starts the SDK, loads settings, records
 * acceptance and moves on; disagree clears the stored acceptance and offers a dialog that can
 * close the screen. Ad settings come from locally stored flags and, when either flag is off, from
 * a background query on the ShowAd table for this build's channel.
 */
package com.daldevel.picturetoword;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.helper.AdConfig;
import app.helper.AppPrefs;
import core.app.base.helper.SdkInitializer;
import app.util2.AppInfoHelper;
import app.util.dialog.ConfirmDialog;
import app.util.dialog.DialogListener;

import cn.leancloud.AVObject;
import cn.leancloud.AVQuery;

import com.daldevel.picturetoword.Activity.MainActivity;
import com.daldevel.picturetoword.Activity.PrivacyActivity;
import com.daldevel.picturetoword.Activity.UserActivity;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.List;

public class SplashActivity extends Activity implements View.OnClickListener {

    public FrameLayout adContainer;
    public LinearLayout privacyLayout;
    public TextView versionText;
    public TextView privacyText;
    public String appId = "YOUR_SPLASH_AD_ID";
    public boolean dialogShown = false;
    public boolean showAds = true;
    /**
     * Like showAds, starts as true and is replaced by loadAdConfig, partly from an asynchronous
     * callback.
     */
    public boolean termsAccepted = true;
    public long startTime = 0L;
    /**
     * Set by onResume and cleared by onPause; proceedIfResumed reads it.
     */
    public boolean resumed = false;
    /**
     * These static accessors take the activity so the anonymous Observer can write the outer
     * instance's fields; each setter returns the value it stored.
     */
    public static boolean getShowAds(SplashActivity activity) {
        return activity.showAds;
    }

    public static boolean setShowAds(SplashActivity activity, boolean showAds) {
        activity.showAds = showAds;
        return showAds;
    }
    public static boolean getTermsAccepted(SplashActivity activity) {
        return activity.termsAccepted;
    }

    public static boolean setTermsAccepted(SplashActivity activity, boolean termsAccepted) {
        activity.termsAccepted = termsAccepted;
        return termsAccepted;
    }
    public final void loadAdConfig() {
        // Fallback channel, kept only when the package lookup throws; otherwise the CHANNEL_TYPE
        // manifest meta-data value replaces it.
        String channelName = "huawei";
        try {
            ApplicationInfo appInfo = getPackageManager()
                    .getApplicationInfo(getPackageName(),
                            PackageManager.GET_META_DATA);
            channelName = appInfo.metaData.getString("CHANNEL_TYPE");
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        showAds = AdConfig.isShow(this);
        termsAccepted = AdConfig.isTou(this);
        // The remote lookup runs only when at least one stored flag is off; when both are on, the
        // fields are simply set to true.
        if(!showAds|| !termsAccepted) {
            try {
                AVQuery<AVObject> query = new AVQuery<>("ShowAd");
                query.whereEqualTo("channel", channelName);

                // findInBackground is asynchronous, so the fields change after this method
                // returns, and callers that proceed immediately do not wait for the result.
                query.findInBackground().subscribe(new Observer<List<AVObject>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(List<AVObject> list) {
                        // Only the first matching row is read. Its show and tou values go to both
                        // the fields and the stored AdConfig flags, so a later launch with both
                        // flags true skips the query.
                        if (list.size() > 0) {
                            AVObject avObject = list.get(0);
                            setShowAds(SplashActivity.this, avObject.getBoolean("show"));
                            setTermsAccepted(SplashActivity.this, avObject.getBoolean("tou"));
                            AdConfig.setShow(SplashActivity.this,getShowAds(SplashActivity.this));
                            AdConfig.setTou(SplashActivity.this,getTermsAccepted(SplashActivity.this));
                        }
                        else{
                            //如果为空则置为true
                            setShowAds(SplashActivity.this, true);
                            // Neither this empty-result branch nor onError writes to AdConfig, so
                            // the next launch queries again.
                            setTermsAccepted(SplashActivity.this, true);
                        }
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        //如果发生错误，则置为true
                        setShowAds(SplashActivity.this, true);
                        setTermsAccepted(SplashActivity.this, true);
                    }

                    @Override
                    public void onComplete() {
                    }
                });
            }catch (Error e)
            {
                // An Error thrown while setting up the query falls back to both flags on.
                showAds = true;
                termsAccepted = true;
            }
        }
        else{
            showAds = true;
            termsAccepted = true;
        }

    }

    public final void agreePrivacy() {

        // Acceptance is stored before the panel is hidden and the screen moves on, so later
        // launches take the accepted path in onCreate and MainApplication starts the SDK.
        AdConfig.setPrivacy(this, true);
        privacyLayout.setVisibility(View.GONE);
        proceed();
    }

    public final void openMainActivity() {
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
        // Finishing removes the splash from the back stack, so Back from the main screen does not
        // return here.
        SplashActivity.this.finish();
    }

    public final void setupPrivacyText() {
        String text = "感谢您选择并使用本软件! " +
                "在您使用本软件前,请您认真阅读并了解相应的隐私服务协议," +
                "以了解我们的服务内容和您的相关个人信息的处理规则。" +
                "我们将严格的按照隐私服务协议为您提供服务,保护您的个人信息。" +
                "（请您仔细阅读《用户协议》和《隐私政策》）\n\n" +
                "为了保证您可以正常使用本软件的各项基本工具，我们将根据您使用的不同功能，可能会分别向您申请以下多项权限";
        // The plain text is set first and then replaced by the styled copy below.
        privacyText.setText(text);

        SpannableStringBuilder style = new SpannableStringBuilder(text);
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.parseColor("#6EB6FF"));
        // Offsets 103 to 109 and 110 to 116 are character positions in text. Editing the sentence
        // requires recomputing them, or the color and taps land on the wrong characters. This
        // first range opens UserActivity.
        style.setSpan(foregroundColorSpan, 103, 109, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ClickableSpan userAgreementSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Intent intent = new Intent(SplashActivity.this, UserActivity.class);
                startActivity(intent);
            }
        };
        style.setSpan(userAgreementSpan, 103, 109, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // A second ForegroundColorSpan instance: reusing the first would move it away from 103-109.
        style.setSpan(new ForegroundColorSpan(Color.parseColor("#6EB6FF")), 110, 116, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ClickableSpan privacyPolicySpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Intent intent = new Intent(SplashActivity.this, PrivacyActivity.class);
                startActivity(intent);
            }
        };
        // The second range opens PrivacyActivity.
        style.setSpan(privacyPolicySpan, 110, 116, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Without LinkMovementMethod, taps would not reach the ClickableSpan onClick handlers.
        privacyText.setMovementMethod(LinkMovementMethod.getInstance());
        privacyText.setText(style);
    }

    public final void proceed() {
        // Delegates directly to openMainActivity.
        openMainActivity();

    }

    public final void proceedIfResumed() {
        // Opens the main activity only when the flag is already set; otherwise it sets the flag,
        // so a second call opens it.
        if (resumed) {
            openMainActivity();
        } else {
            resumed = true;
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.bt_agree) {
            // Starting the SDK here, after consent, pairs with MainApplication, which starts it at
            // launch only once privacy was accepted.
            SdkInitializer.init(SplashActivity.this);
            loadAdConfig();
            agreePrivacy();
        }
        if (v.getId() == R.id.bt_disagree) {
            // Clears acceptance through AppPrefs rather than the AdConfig privacy flag that
            // onCreate checks.
            AppPrefs.setPrivacyAccepted(this, false);
            ConfirmDialog dialog = new ConfirmDialog(this, R.style.Transparent);
            dialog.show();
            dialog.setDialogListener(new DialogListener() {
                @Override
                public void onItemClick(int action) {
                    // Action 1 closes the splash; any other action leaves the panel open for
                    // another choice.
                    if (action == 1) {
                        finish();
                    }

                }
            });
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        adContainer = findViewById(R.id.splash_container);
        privacyLayout = findViewById(R.id.ll_privacy);
        versionText = findViewById(R.id.tv_version);
        privacyText = findViewById(R.id.tv_privacy);

        versionText.setText(AppInfoHelper.getVersionName(this));
        // With prior acceptance, loadAdConfig runs before agreePrivacy, which opens the main
        // activity at once. The listener and text setup below still run, because finish only
        // schedules closing.
        if (AdConfig.isPrivacy(this)) {
            //已经同意了隐私协议
            loadAdConfig();
        }
        if (!AdConfig.isPrivacy(this)) {
            //未同意隐私协议
            privacyLayout.setVisibility(View.VISIBLE);
        } else {
            //已同意隐私协议
            privacyLayout.setVisibility(View.GONE);
            agreePrivacy();
        }
        findViewById(R.id.bt_agree).setOnClickListener(this);
        findViewById(R.id.bt_disagree).setOnClickListener(this);
        setupPrivacyText();
    }

    @Override
    public void onPause() {
        super.onPause();
        resumed = false;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Proceeds regardless of the grant results.
        proceed();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Calls proceedIfResumed only if the flag is still set from a previous resume with no
        // onPause in between, since onPause clears it.
        if (resumed) {
            proceedIfResumed();
        }
        resumed = true;
    }
    @Override
    public void onStop() {
        super.onStop();
    }
}
