/*
 * Keeps process-wide settings in static fields with plain getters and setters. On startup it
 * installs MultiDex, keeps the application as a static context, and starts the SDK only when the
 * privacy agreement was already accepted. The static fields are shared by every caller in the
 * process and are not synchronized.
 */
package com.daldevel.picturetoword;

import androidx.multidex.MultiDex;

import android.app.Application;
import android.content.Context;

import app.helper.AdConfig;
import core.app.base.helper.SdkInitializer;

public class MainApplication extends Application {

    public static String getChannelName() {
        return channelName;
    }

    /**
     * Empty until setChannelName is called.
     */
    public static String channelName = "";

    public static int getPageCount() {
        return pageCount;
    }

    public static int pageCount;
    public static boolean isTermsAccepted() {
        return termsAccepted;
    }
    public static boolean termsAccepted;

    public static boolean showAd;
    public static boolean rewardEnabled;
    public static int clickCount;

    public static void setPageCount(int pageCount) {
        MainApplication.pageCount = pageCount;
    }

    public static void setTermsAccepted(boolean termsAccepted) {
        MainApplication.termsAccepted = termsAccepted;
    }

    public static void setClickCount(int clickCount) {
        MainApplication.clickCount = clickCount;
    }

    public static void setRewardEnabled(boolean rewardEnabled) {
        MainApplication.rewardEnabled = rewardEnabled;
    }

    public static void setShowAd(boolean showAd) {
        MainApplication.showAd = showAd;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // MultiDex runs before appContext is set, so it cannot rely on getContext().
        MultiDex.install(getApplicationContext());
        // Before this assignment, getContext returns null.
        appContext = this;
        // On a first launch privacy is not yet accepted, so the splash screen's agree button
        // starts the SDK instead.
        if (AdConfig.isPrivacy(this)) {
            SdkInitializer.init(MainApplication.this);
        }
    }
    public static void setChannelName(String channelName) {
        MainApplication.channelName = channelName;
    }
    // 返回上下文环境
    public static Context getContext() {
        return appContext;
    }
    public static Context appContext;

}
