/*
 * Writes messages to the Android log at the priority matching level codes 1 to 6, splitting text
 * longer than the chunk size into consecutive pieces; any other code prints nothing.
 */
package app.util.klog.printer;

import android.util.Log;

public class LogPrinter {

    public static void printChunked (int printLevel, String tag, String msg) {
        // Length 9500 gives chunkCount 2, so pieces 0-3999 and 4000-7999 are printed and the final
        // call prints 8000-9499. At exactly 8000 the final call prints an empty string.
        int chunkCount = msg.length() / MAX_CHUNK_SIZE;     // integer division
        if (chunkCount > 0) {
            int i = 0;
            int maxLength = 0;
            for (i = 0; i < chunkCount; i++) {
                int index = i * MAX_CHUNK_SIZE;
                maxLength = index + MAX_CHUNK_SIZE;
                String sub = msg.substring(index, maxLength);
                printByLevel(printLevel, tag, sub);
            }
            msg = msg.substring(maxLength, msg.length());
        }
        printByLevel(printLevel, tag, msg);
    }

    /** Maximum length of one printed chunk. */
    private static final int MAX_CHUNK_SIZE = 4 * 1000;


    /**
     * Codes match the KLog.LogLevel constants from VERBOSE to ASSERT.
     */
    public static void printByLevel (int printLevel, String tag, String msg) {
        switch (printLevel) {
            case 1:
                Log.v(tag, msg);
                break;
            case 2:
                Log.d(tag, msg);
                break;
            case 3:
                Log.i(tag, msg);
                break;
            case 4:
                Log.w(tag, msg);
                break;
            case 5:
                Log.e(tag, msg);
                break;
            case 6:
                Log.wtf(tag, msg);
                break;
        }
    }

}//end
