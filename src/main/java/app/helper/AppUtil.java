/*
 * Reads the app's own label from the package manager.
 */
package app.helper;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

public class AppUtil {

    /** The app's label as the launcher shows it. */
    public static String getAppName(Context context) {
        try {
            PackageManager pm = context.getPackageManager();
            ApplicationInfo info = pm.getApplicationInfo(context.getPackageName(), 0);
            return pm.getApplicationLabel(info).toString();
        } catch (PackageManager.NameNotFoundException e) {
            // If the lookup throws NameNotFoundException, the label is read from the context's
            // ApplicationInfo instead.
            return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
        }
    }
}
