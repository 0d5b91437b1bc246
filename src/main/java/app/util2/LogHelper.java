/*
 * Thin wrappers over Android's Log, gated by the static enabled flag; a null message is logged as
 * an empty string, and warn uses a fixed tag.
 */
package app.util2;

import android.util.Log;

public class LogHelper {

    public static boolean enabled = true;

    public static void error(String tag, String msg) {
        if (enabled) Log.e(tag, msg == null ? "" : msg);
    }

    public static void info(String tag, String msg) {
        if (enabled) Log.i(tag, msg == null ? "" : msg);
    }

    public static void warn(String msg) {
        if (enabled) Log.w(" [WARN] --- ", msg == null ? "" : msg);
    }

}//end
