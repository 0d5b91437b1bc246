/*
 * Walks the internal and the external cache directory recursively: getSize adds their byte totals
 * and formats them, and clear empties both. A null directory, which getExternalCacheDir can return
 * when external storage is unavailable, counts as zero bytes and is skipped when clearing.
 */
package commons.tools.android.util;

import android.content.Context;

import java.io.File;
import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Size and clearing of the app's cache folders (internal and external cache dirs), for the
 * settings screen.
 */
public class CacheHelper {

    /** Total size of the cache folders, formatted like "0.0MB", "12.5KB", "3.2MB". */
    public static String getSize(Context context) {
        long size = folderSize(context.getCacheDir());
        size += folderSize(context.getExternalCacheDir());
        return formatSize(size);
    }

    /** Deletes everything inside the cache folders (the folders themselves stay). */
    public static void clear(Context context) {
        deleteContents(context.getCacheDir());
        deleteContents(context.getExternalCacheDir());
    }

    public static long folderSize(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        // listFiles returns null on an I/O error, and such a folder then adds nothing.
        File[] files = file.listFiles();
        if (files != null) {
            for (File f : files) {
                size += folderSize(f);
            }
        }
        return size;
    }

    public static void deleteContents(File dir) {
        if (dir == null || !dir.isDirectory()) {
            return;
        }
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File f : files) {
            // Children go first because File.delete does not remove a non-empty directory;
            // delete's result is not checked.
            if (f.isDirectory()) {
                deleteContents(f);
            }
            f.delete();
        }
    }

    public static String formatSize(long bytes) {
        // For example, 1536 bytes gives kb = 1.5 and "1.5KB"; anything under 1024 bytes shows
        // "0.0MB".
        double kb = bytes / 1024.0;
        if (kb < 1024) {
            if (kb < 1) {
                return "0.0MB";
            }
            // The exact binary value of the double is rounded half up to one decimal.
            return new BigDecimal(kb).setScale(1, RoundingMode.HALF_UP).toPlainString() + "KB";
        }
        double mb = kb / 1024.0;
        if (mb < 1024) {
            return new BigDecimal(mb).setScale(1, RoundingMode.HALF_UP).toPlainString() + "MB";
        }
        double gb = mb / 1024.0;
        // From 1024 MB up, the result has two decimals: 1.5 GB of bytes prints "1.50GB".
        return new BigDecimal(gb).setScale(2, RoundingMode.HALF_UP).toPlainString() + "GB";
    }
}
