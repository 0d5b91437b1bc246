// Stands in for the Aliyun phone-number authentication SDK (com.mobile.auth.gatewayauth, an AAR no
// registry serves). A plain sign-in stand-in: the carrier environment is always reported
// unavailable, so getLoginToken answers onTokenFailed and the app falls back to SMS login.
package com.mobile.auth.gatewayauth;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.mobile.auth.gatewayauth.model.TokenRet;

public class PhoneNumberAuthHelper {

    /** Code the SDK gives when the cellular network is off or unusable for authentication. */
    public static final String CODE_ENV_UNAVAILABLE = "600008";

    private static PhoneNumberAuthHelper instance;

    private TokenResultListener listener;
    private final PnsReporter reporter = new PnsReporter();
    private String authSdkInfo;

    private PhoneNumberAuthHelper() {
    }

    public static synchronized PhoneNumberAuthHelper getInstance(Context context, TokenResultListener listener) {
        if (instance == null) {
            instance = new PhoneNumberAuthHelper();
        }
        instance.listener = listener;
        return instance;
    }

    public PnsReporter getReporter() {
        return reporter;
    }

    public void setAuthSDKInfo(String info) {
        this.authSdkInfo = info;
    }

    public void setAuthListener(TokenResultListener listener) {
        this.listener = listener;
    }

    /** No carrier gateway is reachable here. */
    public boolean checkEnvAvailable() {
        return false;
    }

    /** Answers on the main thread, as the SDK does, with the environment-unavailable failure. */
    public void getLoginToken(Context context, int timeout) {
        final String json = new TokenRet(CODE_ENV_UNAVAILABLE, "蜂窝网络未开启或不稳定", null).toJson();
        reporter.log("getLoginToken: " + json);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onTokenFailed(json);
                }
            }
        });
    }

    public void hideLoginLoading() {
    }

    public void quitLoginPage() {
    }

    /** Logging switch of the SDK. */
    public static class PnsReporter {
        private boolean enabled;

        public void setLoggerEnable(boolean enable) {
            this.enabled = enable;
        }

        void log(String msg) {
            if (enabled) {
                Log.i("PhoneNumberAuthHelper", msg);
            }
        }
    }
}
