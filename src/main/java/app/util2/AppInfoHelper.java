package app.util2;

import android.content.Context;
import android.content.pm.PackageManager;

import com.daldevel.picturetoword.MainApplication;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Dates, times and names in the forms the app parses: dates "yyyy-MM-dd", record times "<date> <time>", title
 * suffixes "<date>_<time>" (split on '_' when a record's time is rebuilt from its title).
 */
public class AppInfoHelper {
    private static long lastName;

    public static String getCurrentDate() {
        return format("yyyy-MM-dd");
    }

    public static String getCurrentTime() {
        return format("yyyy-MM-dd HH:mm:ss");
    }

    public static String getTitleSuffix() {
        return format("yyyy-MM-dd_HH:mm:ss");
    }

    /** A file name that no earlier call gave, even within the same millisecond. */
    public static synchronized String createFileName() {
        lastName = Math.max(System.currentTimeMillis(), lastName + 1);
        return String.valueOf(lastName);
    }

    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public static Context getContext() {
        return MainApplication.getContext();
    }

    private static String format(String pattern) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date());
    }
}
