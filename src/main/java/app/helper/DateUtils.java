/*
 * Date-string helpers built on SimpleDateFormat and Calendar in the default time zone. They offset
 * a Date and format it, produce yesterday's timestamp, and measure the gap between two formatted
 * strings in whole days or in milliseconds. On failure, the offset methods return an empty string
 * and the difference methods return 0.
 */
package app.helper;

import android.util.Log;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

public class DateUtils {



    /**
     * 根据日期增加分钟
     *
     * @param date    基础日期
     * @param minutes 增加的分钟
     * @return 加分钟后的日期
     */
    public static String formatDateWithMinutes(Date date, int minutes) {
        try {
            // For example, adding 90 minutes to 23:00 rolls over to 00:30 of the next day.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            Calendar ca = Calendar.getInstance();
            ca.setTime(date);
            ca.add(Calendar.MINUTE, minutes);
            return sdf.format(ca.getTime());
        } catch (Exception en) {
            Log.e("--", en.getMessage());
            return "";
        }
    }

    /**
     * 根据日期增加后移几年、月、日
     *
     * @param basicDate    基础日期
     * @param addYear      增加的年
     * @param addMoth      增加的月
     * @param addDay       增加的日
     * @param addStartHour 起始时间增加的的小时
     * @return 加后的日期
     */
    public static String addDateOffset(Date basicDate, int addYear, int addMoth, int addDay, int addStartHour) {
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            Calendar ca = Calendar.getInstance();
            ca.setTime(basicDate);

            // Fields are added month, year, day, then hour. Adding one month to the 31st of a
            // 30-day month clamps to the 30th before the days are added. The hour offset only
            // shows in the yyyy-MM-dd output if it crosses midnight.
            ca.add(Calendar.MONTH, addMoth);//月份增加
            ca.add(Calendar.YEAR, addYear);//年份增加
            ca.add(Calendar.DAY_OF_MONTH, addDay);//日期增加

            ca.add(Calendar.HOUR, addStartHour);//小时增加

            return sdf.format(ca.getTime());
        } catch (Exception en) {
            Log.e("--", en.getMessage());
            return "";
        }
    }

    /**
     * 获取前一天此刻的时间
     *
     * @return yyyy-MM-dd HH:mm:ss 格式的时间
     */
    public static String getYesterdayDateTime() {
        // Uses the same format that millisBetween parses, so the result can be passed straight to
        // it.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = new Date();
        Calendar calendar = new GregorianCalendar();
        calendar.setTime(date);
        calendar.add(Calendar.DATE, -1);
        date = calendar.getTime();
        return sdf.format(date);
    }


    /**
     * 计算两个日期相差天数
     *
     * @param smdate 日期
     * @param bdate  日期
     * @return 返回相差天数
     */
    public static int daysBetween(String smdate, String bdate) {
        // An empty first date returns 0 without parsing, and an unparseable date also yields 0.
        if (smdate.equals("")) {
            return 0;
        }
        int between_days = 0;
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        try {
            Date d1 = sdf.parse(smdate);
            Date d2 = sdf.parse(bdate);
            // Only the yyyy-MM-dd part is parsed. The quotient is truncated toward zero, so a
            // bdate two days after smdate gives 2 and one day before gives -1.
            between_days = (int) ((d2.getTime() - d1.getTime()) / TIME_DAY);

        } catch (ParseException e) {
            e.printStackTrace();
        }

        return between_days;
    }

    /**
     * 计算两个日期相差毫秒
     *
     * @param smDate 日期
     * @param bDate  日期
     */
    public static long millisBetween(String smDate, String bDate) {
        // An empty first date or a parse failure returns 0, the same value as two equal times.
        if (smDate.equals("")) {
            return 0;
        }
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            Date d1 = sdf.parse(smDate);
            Date d2 = sdf.parse(bDate);
            return d2.getTime() - d1.getTime();

        } catch (ParseException e) {
            e.printStackTrace();
        }


        return 0;
    }
    /**
     * 86,400,000 milliseconds per day; the int product fits without overflow.
     */
    public static final long TIME_DAY=1000 * 60 * 60 * 24;
}
