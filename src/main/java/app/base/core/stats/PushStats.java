package app.base.core.stats;

import android.util.Log;

/**
 * Receives the personalised-recommendation choice ("1" on, "0" off) from the privacy settings.
 * No recommendation or push SDK is built in, so the choice is logged and kept for the session;
 * the stored setting itself lives in AdConfig.
 */
public class PushStats {
    public static String state;

    public static void report(String value) {
        state = value;
        Log.i("PushStats", "personalised recommendation: " + value);
    }
}
