/*
 * Keeps the app's user state in the private SharedPreferences file "data" and reconciles it with a
 * "userVip" record on the LeanCloud backend, looked up by the stored username. Most methods are
 * single-key getters and setters; the rest combine those keys with values held in MainApplication.
 * syncUserVip copies the server's time and grade into MainApplication, and uploadUserVip pushes
 * the later time and the higher grade back. getEffectiveTime, getMaxGrade and hasValidAccess
 * compare stored dates and grades against those values, using DateUtils.daysBetween for dates. The
 * daily-open and tip counters pair a check method with an increment or decrement method on the
 * same key.
 */
package app.helper;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import app.util2.AppInfoHelper;

import c.n.a.pay.PayManager;

import cn.leancloud.AVObject;
import cn.leancloud.AVQuery;

import com.daldevel.picturetoword.MainApplication;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.List;

public class AppPrefs {
    /**
     * Log tag used by setTime.
     */
    public static String tag="pictureToword";

    public static void setTime(Context context, String time) {
        // Mode 0 is MODE_PRIVATE. Every method here opens the same "data" file, so all of them
        // share one key space. apply() updates the in-memory values at once and writes to disk
        // asynchronously.
        SharedPreferences prefs = context.getSharedPreferences("data", 0);
        SharedPreferences.Editor edit = prefs.edit();
        edit.putString("time", time);
        Log.i(tag, "setTime: " + time);
        edit.apply();
        Log.i(tag, "setTime: " + time);
    }

    /**
     * 提示显示次数加一（最多累加到2）
     *
     */
    public static void incrementTipShowCount(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("data", 0);
        SharedPreferences.Editor edit = prefs.edit();
        int count = prefs.getInt("tipshowcount", 0);
        // Caps the count at 2: 0 becomes 1, 1 becomes 2, and 2 stays 2, which is the value
        // isTipLimitReached checks for.
        if (count <= 1) {
            ++count;
        }
        edit.putInt("tipshowcount", count);
        edit.apply();
    }

    /**
     * lastcount 减一
     *
     */
    public static void decrementLastCount(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("data", 0);
        SharedPreferences.Editor edit = prefs.edit();
        int lastCount = prefs.getInt("lastcount", 0);
        // There is no lower bound: a missing key reads as 0 and is stored as -1. After
        // isFirstOpenToday sets the count to 1 for the day, one call here makes later same-day
        // checks return false.
        --lastCount;
        edit.putInt("lastcount", lastCount);
        edit.apply();
    }

    public static void setUsername(Context context, String username) {
        SharedPreferences prefs = context.getSharedPreferences("data", 0);
        SharedPreferences.Editor edit = prefs.edit();
        edit.putString("username", username);
        edit.apply();
    }


    public static void setLoginTime(Context context, String loginTime) {
        SharedPreferences prefs = context.getSharedPreferences("data", 0);
        SharedPreferences.Editor edit = prefs.edit();
        edit.putString("logintime", loginTime);
        edit.apply();
    }


    public static void uploadUserVip(Context context) {
        // Does nothing without a stored username, because the server record is keyed by it.
        if (!TextUtils.isEmpty(AppPrefs.getUsername(context))) {
            final AVQuery<AVObject> avQuery = new AVQuery<>("userVip");
            avQuery.whereEqualTo("username", AppPrefs.getUsername(context));

            avQuery.findInBackground().subscribe(new Observer<List<AVObject>>() {
                @Override
                public void onSubscribe(Disposable d) {
                }

                @Override
                public void onNext(List<AVObject> avObjects) {
                    AVObject userVipObj = null;
                    // Only the first matching record is used if several share the username.
                    if (avObjects.size() > 0) {
                        userVipObj = avObjects.get(0);
                        String dbTime = userVipObj.getString("time");
                        int grade = userVipObj.getInt("grade");
                        //数据库时间比本地时间落后
                        if (DateUtils.daysBetween(dbTime, AppPrefs.getEffectiveTime(context)) > 1) {
                            // daysBetween > 1 means the local effective date is at least two days
                            // past the server date. A lag of exactly one day leaves the server
                            // time unchanged.
                            userVipObj.put("time", AppPrefs.getEffectiveTime(context));

                        }
                        //数据库的等级小于本地的
                        if ( grade< AppPrefs.getMaxGrade(context)) {

                            // Raised to the larger of the local grade and MainApplication's page
                            // count, so this path never lowers the server grade.
                            userVipObj.put("grade", AppPrefs.getMaxGrade(context));


                        }
                    } else {
                        // With no record yet, a new one is filled with the local effective time,
                        // the max grade and the username.
                        userVipObj = new AVObject("userVip");
                        userVipObj.put("time", AppPrefs.getEffectiveTime(context));
                        userVipObj.put("grade", AppPrefs.getMaxGrade(context));
                        userVipObj.put("username", AppPrefs.getUsername(context));
                    }
                    //更新保存到数据库
                    uploadObject(userVipObj, context);
                }

                @Override
                public void onError(Throwable t) {
                    // A query failure only shows a toast and nothing is retried.
                    Toast.makeText(context, "网络错误，请联系客服解决！", Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onComplete() {
                }
            });
        }
    }

    /**
     * Saves asynchronously. Success only prints the new objectId, and failure shows the same
     * network-error toast as the query paths.
     */
    public static void saveObject(AVObject obj, Context context) {
        obj.saveInBackground().subscribe(new Observer<AVObject>() {
            @Override
            public void onSubscribe(Disposable disposable) {
            }

            @Override
            public void onNext(AVObject avObject) {
                System.out.println("保存成功。objectId：" + avObject.getObjectId());
            }

            @Override
            public void onError(Throwable throwable) {
                Toast.makeText(context, "网络错误，请联系客服解决！", Toast.LENGTH_SHORT).show();

            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Delegates to saveObject and does nothing else.
     */
    public static void uploadObject(AVObject obj, Context context) {
        saveObject(obj, context);
    }

    /**
     * Reads any boolean key, defaulting to false; the parameter is the key name.
     */
    public static boolean getBooleanPref(Context context, String isSharePref) {
        SharedPreferences prefs = context.getSharedPreferences("data", 0);
        return prefs.getBoolean(isSharePref, false);
    }


    /**
     * The value comes first and the key second: isSharePref is stored under the key named by
     * isShare.
     */
    public static void setBooleanPref(Context context, boolean isSharePref, String isShare) {
        SharedPreferences prefs = context.getSharedPreferences("data", 0);
        SharedPreferences.Editor edit = prefs.edit();
        edit.putBoolean(isShare, isSharePref);
        edit.apply();
    }

    public static boolean isCameraOn(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("data", 0);
        return prefs.getBoolean("isCamera", false);
    }

    /**
     * Returns the later of the stored time and MainApplication's channel name, read as dates.
     * daysBetween(channel, time) > 0 means the stored time is after the channel date. For example,
     * a stored time three days after it gives w = 3 and returns the stored time, while equal dates
     * give 0 and return the channel name. With no channel name the stored time is returned, and
     * getTime defaults that to the current date.
     */
    public static String getEffectiveTime(Context context) {
        if (TextUtils.isEmpty(MainApplication.getChannelName())) {
            return AppPrefs.getTime(context);
        } else {
            int w = DateUtils.daysBetween(MainApplication.getChannelName(), AppPrefs.getTime(context));
            if (w > 0) {
                return AppPrefs.getTime(context);
            } else {
                return MainApplication.getChannelName();
            }
        }

    }

    public static int getMaxGrade(Context context) {
        int grade = AppPrefs.getGrade(context);
        // For example, a stored grade of 1 and a page count of 3 give 3.
        int maxGrade = Math.max(grade, MainApplication.getPageCount());
        return maxGrade;
    }

    public static void setCameraOn(Context context, boolean isCamera) {
        SharedPreferences prefs = context.getSharedPreferences("data", 0);
        SharedPreferences.Editor edit = prefs.edit();
        edit.putBoolean("isCamera", isCamera);
        edit.apply();
    }

    /**
     * 判断今天是否打开
     */
    public static boolean isFirstOpenToday(Context context) {
        // Returns true on the first check ever and on the first check of each later day, resetting
        // lastcount to 1 both times. Within the same day it returns true while lastcount is still
        // at least 1, so decrementLastCount is what turns later checks false. A stored date after
        // today gives a negative difference and also takes the same-day branch.
        SharedPreferences prefs = context.getSharedPreferences("data", 0);
        SharedPreferences.Editor edit = prefs.edit();
        int lastCount = prefs.getInt("lastcount", 0);
        String lastTime = prefs.getString("lasttime", "");
        if (lastTime.equals("")) {
            edit.putInt("lastcount", 1);
            edit.putString("lasttime", AppInfoHelper.getCurrentDate());
            edit.apply();
            return true;
        }
        if (DateUtils.daysBetween(lastTime, AppInfoHelper.getCurrentDate()) >= 1) {//隔日
            edit.putInt("lastcount", 1);
            edit.putString("lasttime", AppInfoHelper.getCurrentDate());
            edit.apply();
            return true;
        } else {//当天
            if (lastCount >= 1) {
                return true;
            } else {
                return false;
            }
        }
    }



    public static boolean isFirstOpenOnce(Context context) {
        // Same logic as isFirstOpenToday on the separate keys lastcount1 and lasttime1, paired
        // with decrementLastCount1.
        SharedPreferences prefs = context.getSharedPreferences("data", 0);
        SharedPreferences.Editor edit = prefs.edit();
        int lastCount = prefs.getInt("lastcount1", 0);
        String lastTime = prefs.getString("lasttime1", "");
        if (lastTime.equals("")) {
            edit.putInt("lastcount1", 1);
            edit.putString("lasttime1", AppInfoHelper.getCurrentDate());
            edit.apply();
            return true;
        }
        if (DateUtils.daysBetween(lastTime, AppInfoHelper.getCurrentDate()) >=1) {//隔日
            edit.putString("lasttime1", AppInfoHelper.getCurrentDate());
            edit.putInt("lastcount1", 1);
            edit.apply();
            return true;
        } else {//当天
            if (lastCount >= 1) {
                return true;
            } else {
                return false;
            }
        }
    }

    public static void syncUserVip(Context context) {
        // Without a username, only the pending-order query runs.
        if (!TextUtils.isEmpty(AppPrefs.getUsername(context))) {
            AVQuery lQuery = new AVQuery<>("userVip");
            lQuery.whereEqualTo("username", AppPrefs.getUsername(context));

            lQuery.findInBackground().subscribe(new Observer<List<AVObject>>() {
                @Override
                public void onSubscribe(Disposable d) {
                }

                @Override
                public void onNext(List<AVObject> list) {
                    if (list.size() > 0) {
                        AVObject userVip = list.get(0);
                        // The server's time and grade overwrite MainApplication's values, which
                        // getEffectiveTime, getMaxGrade and hasValidAccess read.
                        MainApplication.setChannelName(userVip.getString("time"));
                        MainApplication.setPageCount(userVip.getInt("grade"));
                        if (userVip.getInt("grade") > 0) {
                            // The stored login time only moves forward. It is replaced when it is
                            // empty or when the server date is the same or later (daysBetween >=
                            // 0), and only when the grade is above 0.
                            if (TextUtils.isEmpty(AppPrefs.getLoginTime(context)) || DateUtils.daysBetween(AppPrefs.getLoginTime(context), userVip.getString("time")) >= 0) {
                                AppPrefs.setLoginTime(context, userVip.getString("time"));
                            }
                        }
                    }
                    // Runs after every successful query, whether or not a record was found, but
                    // not after an error.
                    PayManager.getInstance(context).queryPendingOrders(null);

                }

                @Override
                public void onError(Throwable t) {
                    //执行异常，使用本地时间
                    if (!TextUtils.isEmpty(AppPrefs.getLoginTime(context))) {
                        // Pending orders are not queried on this path. If no login time is stored,
                        // the channel name is left unchanged.
                        MainApplication.setChannelName(AppPrefs.getLoginTime(context));
                    }
                }

                @Override
                public void onComplete() {


                }

            });
        } else {
            PayManager.getInstance(context).queryPendingOrders(null);

        }
    }

    public static int getGrade(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("data", 0);
        return prefs.getInt("grade", 0);
    }

    public static void setGrade(Context context, int grade) {
        SharedPreferences prefs = context.getSharedPreferences("data", 0);
        SharedPreferences.Editor edit = prefs.edit();
        edit.putInt("grade", grade);
        edit.apply();

    }

    public static boolean isCountRecorded(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("data", 0);
        return prefs.getBoolean("getcount", false);

    }

    public static void setCountRecorded(Context context, boolean isgetCount) {
        SharedPreferences prefs = context.getSharedPreferences("data", 0);
        SharedPreferences.Editor edit = prefs.edit();
        edit.putBoolean("getcount", isgetCount);
        edit.apply();

    }

    /**
     * Decrements lastcount1, the counter isFirstOpenOnce checks, with no lower bound.
     */
    public static void decrementLastCount1(Context context) {

        SharedPreferences prefs = context.getSharedPreferences("data", 0);
        SharedPreferences.Editor edit = prefs.edit();
        int lastCount = prefs.getInt("lastcount1", 0);
        --lastCount;
        edit.putInt("lastcount1", lastCount);
        edit.apply();
    }

    public static long getRemainingUserTime(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("data", 0);
        // Without a stored start, the window starts at this moment yesterday, in the yyyy-MM-dd
        // HH:mm:ss form that millisBetween parses.
        String yesterDayDate = prefs.getString("UserTimeStart", DateUtils.getYesterdayDateTime());
        long userTime = DateUtils.millisBetween(yesterDayDate, AppInfoHelper.getCurrentTime());
        int userTimeNum = prefs.getInt("UserTimeCount", 0);
        Log.i("----", userTime + "-----");
        // TIME_DAY is 86400000, so the result is 2 * TIME_DAY minus the elapsed time: the
        // milliseconds left in a window ending two days after the start. For example, 30 hours
        // elapsed (108000000) leaves 64800000, which is 18 hours. Exactly one day elapsed gives
        // TIME_DAY. If parsing fails, millisBetween returns 0 and the result is 2 * TIME_DAY.
        userTime = DateUtils.TIME_DAY - (userTime - 86400000);
        Log.i("----", userTime + "-----");
        // On an untouched first window (result exactly TIME_DAY and no expiries counted yet), the
        // defaulted start is persisted so later calls measure from it.
        if ((userTime == DateUtils.TIME_DAY && userTimeNum == 0)) {
            prefs.edit().putString("UserTimeStart", yesterDayDate).apply();
            return userTime;
        }
        if (userTime > 0) {
            return userTime;
        } else {
            // When the window is used up (0 or less), it restarts from this moment yesterday and
            // one more expiry is counted. The non-positive value is still returned.
            prefs.edit().putString("UserTimeStart", DateUtils.getYesterdayDateTime()).apply();
            prefs.edit().putInt("UserTimeCount", ++userTimeNum).apply();
            return userTime;
        }


    }

    /**
     * True until getRemainingUserTime has counted its first expiry.
     */
    public static boolean isFirstUse(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("data", 0);
       return prefs.getInt("UserTimeCount", 0)==0;
    }

    public static String getTime(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("data", 0);
        // Defaults to the current date when no time is stored.
        return prefs.getString("time", AppInfoHelper.getCurrentDate());
    }

    public static boolean isTipLimitReached(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("data", 0);
        int count = prefs.getInt("tipshowcount", 0);
        // Becomes true after two calls to incrementTipShowCount.
        return count >= 2;
    }



    public static void setPrivacyAccepted(Context context, boolean isPrivacy) {
        SharedPreferences prefs = context.getSharedPreferences("data", 0);
        SharedPreferences.Editor edit = prefs.edit();
        edit.putBoolean("isPrivacy", isPrivacy);
        edit.apply();

    }

    public static String getUsername(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("data", 0);
        return prefs.getString("username", "");
    }

    /**
     * Grants access for one fixed username, or when the stored time or MainApplication's channel
     * name is a date after today (daysBetween < 0). For example, a stored time two days ahead
     * gives -2 and returns true, while today's date gives 0 and falls through to the channel
     * check. An empty channel name returns false before daysBetween, which would otherwise treat
     * it as 0.
     */
    public static boolean hasValidAccess(Context context) {
        if (getUsername(context).equals("12300000000"))
            return true;
        else if (DateUtils.daysBetween(getTime(context), AppInfoHelper.getCurrentDate()) < 0) {
            return true;
        } else {
            if (TextUtils.isEmpty(MainApplication.getChannelName())) {
                return false;
            }
            if (DateUtils.daysBetween(MainApplication.getChannelName(), AppInfoHelper.getCurrentDate()) < 0) {
                return true;
            } else {
                return false;
            }
        }
    }


    /**
     * Returns an empty string when no login time is stored; syncUserVip treats empty as
     * replaceable.
     */
    public static String getLoginTime(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("data", 0);
        return prefs.getString("logintime", "");
    }
}
