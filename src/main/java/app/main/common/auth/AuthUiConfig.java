package app.main.common.auth;

import android.app.Activity;
import android.content.pm.ActivityInfo;

import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper;

/**
 * Settings of the one-tap login page for a UI type (0: full-screen portrait, the only type the app
 * uses; any other type: follow the sensor). configure() applies them before the page is requested,
 * onResume() applies them again when the host screen comes back.
 */
public class AuthUiConfig {

    public static final int TYPE_FULL_PORT = 0;

    public final int uiType;
    public final Activity activity;
    public final PhoneNumberAuthHelper authHelper;

    public AuthUiConfig(int uiType, Activity activity, PhoneNumberAuthHelper authHelper) {
        this.uiType = uiType;
        this.activity = activity;
        this.authHelper = authHelper;
    }

    public static AuthUiConfig create(int uiType, Activity activity, PhoneNumberAuthHelper authHelper) {
        return new AuthUiConfig(uiType, activity, authHelper);
    }

    public void configure() {
        activity.setRequestedOrientation(uiType == TYPE_FULL_PORT
                ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT : ActivityInfo.SCREEN_ORIENTATION_SENSOR);
    }

    public void onResume() {
        configure();
    }
}
