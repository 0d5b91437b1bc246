/*
 * Static logging front end. printLog uses buildLogInfo to find the calling class, method and line,
 * turns the arguments into one message, and dispatches by level code to chunked plain output or to
 * the JSON or XML printer. The static fields tag, useDefaultTag and printEnabled are global and
 * apply to every call.
 */
package app.util.klog;

import android.text.TextUtils;

import app.util.klog.printer.JsonLogPrinter;
import app.util.klog.printer.LogPrinter;
import app.util.klog.printer.XmlLogPrinter;

public final class KLog {


    /**
     * The printers split on this separator, so multi-line messages become separate log lines.
     */
    public final static String LINE_SEPARATOR = System.getProperty("line.separator");

    /**
     * Used only when useDefaultTag is false, in which case it replaces any tag passed in.
     */
    public static String tag;
    public static boolean useDefaultTag = true;
    public static boolean printEnabled = true;

    /**
     * Expects at least one element. A single element yields its toString, or "null". Several
     * elements yield one "Param[i] = value" line each, after a leading newline.
     */
    public static String formatObjects (Object... objects) {
        StringBuilder sb = new StringBuilder();
        if (objects.length > 1) {
            sb.append("\n");
            for (int i = 0; i < objects.length; i++) {
                Object obj = objects[i];
                sb.append("Param").append("[").append(i).append("]").append(" = ");
                if (null == obj) {
                    sb.append("null");
                } else {
                    sb.append(obj.toString());
                }
                sb.append("\n");
            }
            return sb.toString();
        }
        Object obj = objects[0];
        return (obj != null) ? obj.toString() : "null";
    }

    public static void printLog (int printLevel, String tag, Object... msgs) {
        if (!printEnabled) {
            return;
        }
        // Offset 5 counts frames from the stack-trace call through buildLogInfo, printLog and a
        // one-level wrapper such as warn, so the head names the wrapper's caller; a different call
        // depth shifts which frame is reported.
        String[] contents = buildLogInfo(5, tag, msgs);
        tag = contents[0];
        String msg = contents[1];
        String headString = contents[2];
        // Level codes outside 1 to 8 print nothing.
        switch (printLevel) {
            case LogLevel.VERBOSE:
            case LogLevel.DEBUG:
            case LogLevel.INFO:
            case LogLevel.WARN:
            case LogLevel.ERROR:
            case LogLevel.ASSERT:
                LogPrinter.printChunked(printLevel, tag, headString + msg);
                break;
            case LogLevel.JSON:
                JsonLogPrinter.printJson(tag, msg, headString);
                break;
            case LogLevel.XML:
                XmlLogPrinter.printXml(tag, msg, headString);
                break;
        }
    }

    /**
     * Codes 1 to 6 match the cases in LogPrinter.printByLevel.
     */
    class LogLevel {
        final static int VERBOSE = 1;

        final static int DEBUG = 2;

        final static int INFO = 3;

        final static int WARN = 4;

        final static int ERROR = 5;

        final static int ASSERT = 6;

        final static int JSON = 7;

        final static int XML = 8;
    }

    public static void warn (String tag, Object... msgs) {
        printLog(LogLevel.WARN, tag, msgs);
    }


    public static String[] buildLogInfo (int stackOffset, String tag, Object... msgs) {
        StackTraceElement caller = Thread.currentThread().getStackTrace()[stackOffset];
        String tagMsg = caller.getClassName();
        // Reduces a class name to a file name: "app.ui.Main$1" becomes "Main$1.java" and then
        // "Main.java".
        String[] strings = tagMsg.split("\\.");
        if (strings.length > 0) {
            tagMsg = (strings[strings.length - 1]) + ".java";
        }
        if (tagMsg.contains("$")) {
            tagMsg = tagMsg.split("\\$")[0] + ".java";
        }
        String methodMsg = caller.getMethodName();
        int lineNumber = caller.getLineNumber();
        // A negative line number, meaning the line is unknown, is shown as 0.
        if (lineNumber < 0) {
            lineNumber = 0;
        }
        tag = (tag == null ? tagMsg : tag);

        // An explicit tag wins over the file name, and an empty tag becomes "KLog"; when
        // useDefaultTag is false, KLog.tag overrides both.
        if (useDefaultTag && TextUtils.isEmpty(tag)) {
            tag = "KLog";
        } else if (!useDefaultTag) {
            tag = KLog.tag;
        }
        // msgs is null only when a caller passes an explicit null array.
        String msg = (msgs == null) ? "Log with null object" : formatObjects(msgs);
        //在这里拼接head部分：调用处的类名、行号和方法名
        String headString = "[ (" + tagMsg + ":" + lineNumber + ")#" + methodMsg + " ] ";
        return new String[]{tag, msg, headString};
    }


}//end
