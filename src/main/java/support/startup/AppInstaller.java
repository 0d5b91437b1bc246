package support.startup;

import android.content.Context;
import android.os.Build;
import android.util.Log;

/**
 * Start-up installer called first in MainApplication.onCreate (the MultiDex.install step). On Android 5.0+
 * (this app's minSdk is 21) ART loads every classes*.dex of the apk itself, so no secondary dex has to be
 * patched into the class loader; older runtimes are not supported.
 */
public class AppInstaller {

    public static void install(Context context) {
        if (Build.VERSION.SDK_INT < 21) {
            throw new IllegalStateException("Android 5.0 or later is required");
        }
        Log.i("AppInstaller", "runtime loads all dex files itself: " + context.getPackageName());
    }
}
