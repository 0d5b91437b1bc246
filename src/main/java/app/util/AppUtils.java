package app.util;

import android.content.Context;
import android.util.Log;

/**
 * 应用工具类
 */
public class AppUtils {
    /**
     * 获取版本号
     */
    public static int getVersion() {
        // Fixed value; nothing in this method reads a manifest or package info, so callers always
        // see 3.
        return 3;
    }

    /**
     * 记录事件（空实现）
     * @param eventName 事件名称
     * @param eventKey 事件键
     * @param eventValue 事件值
     */
    public static void logEvent(String eventName, String eventKey, double eventValue) {
    }

    /**
     * 记录消息（空实现）
     * @param tag 标签
     * @param message 消息
     */
    public static void logMessage(String tag, String message) {
    }

    /**
     * 记录信息（输出一条日志）
     * @param message 消息
     */
    public static void logInfo(String message) {
        Log.i("AppUtils", message == null ? "" : message);
    }

    /**
     * 初始化SDK（空实现）
     * @param context 上下文
     */
    public static void initSdk(Context context) {
    }
}
