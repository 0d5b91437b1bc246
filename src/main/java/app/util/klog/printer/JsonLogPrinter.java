/*
 * Pretty-prints a JSON object or array with four-space indentation and writes it at debug level
 * one line at a time, each line prefixed with a vertical bar. LogFilter is marked as printing for
 * the tag while these lines are written.
 */
package app.util.klog.printer;

import android.util.Log;

import app.util.klog.KLog;
import app.util.klog.LogFilter;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonLogPrinter {

    public static void printJson (String tag, String msg, String headString) {


        String message;

        try {
            // Detection looks only at the first character, so leading whitespace or a parse
            // failure prints the raw text.
            if (msg.startsWith("{")) {
                JSONObject jsonObject = new JSONObject(msg);
                message = jsonObject.toString(4);//返回格式化的json字符串，其中的数字4是缩进字符数
            } else if (msg.startsWith("[")) {
                JSONArray jsonArray = new JSONArray(msg);
                message = jsonArray.toString(4);
            } else {
                message = msg;
            }
        } catch (JSONException e) {
            message = msg;
        }
        LogFilter.setPrinting(tag, true);
        // The head string goes on its own first line, above the body.
        String[] lines = (headString + KLog.LINE_SEPARATOR + message).split(KLog.LINE_SEPARATOR);
        for (String line : lines) {
            Log.d(tag, "\u2551 " + line);
        }
        LogFilter.setPrinting(tag, false);
    }

}//end
