package app.util.klog;

import android.util.Log;

import java.util.HashSet;
import java.util.Set;

/**
 * Keeps which tags are printing a boxed block (JSON / XML), and draws the box edge: the top line
 * when printing starts, the bottom line when it ends. The lines between carry the "║ " prefix.
 */
public final class LogFilter {

    private static final Set<String> printing = new HashSet<>();

    public static synchronized void setPrinting(String tag, boolean isPrinting) {
        if (isPrinting) {
            printing.add(tag);
            Log.d(tag, "\u2554\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550");
        } else {
            printing.remove(tag);
            Log.d(tag, "\u255a\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550");
        }
    }

    public static synchronized boolean isPrinting(String tag) {
        return printing.contains(tag);
    }
}
