/*
 * Shows a live count-down to the next local midnight as HH:MM:SS. The tick runnable formats
 * millisUntilMidnight and reposts itself every second. Attaching to a window starts that loop and
 * detaching cancels it, so no ticks run while the view is off screen.
 */
package com.daldevel.picturetoword.View;

import android.content.Context;
import android.util.AttributeSet;

import android.widget.TextView;

import java.util.Calendar;
import java.util.Locale;

/**
 * Count-down shown on the VIP banner's coupon: the time left until the offer ends at midnight,
 * as HH:MM:SS, updated every second while the view is attached.
 */
public class CountView2 extends TextView {

    public final Runnable tick = new Runnable() {
        @Override
        public void run() {
            setText(formatRemaining(millisUntilMidnight()));
            postDelayed(this, 1000);
        }
    };

    public CountView2(Context context) {
        super(context);
    }

    public CountView2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CountView2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Moves now one day forward and zeroes the time fields, which gives the coming midnight in the
     * default time zone; the gap to the current clock is returned in milliseconds.
     */
    public static long millisUntilMidnight() {
        Calendar end = Calendar.getInstance();
        end.add(Calendar.DAY_OF_MONTH, 1);
        end.set(Calendar.HOUR_OF_DAY, 0);
        end.set(Calendar.MINUTE, 0);
        end.set(Calendar.SECOND, 0);
        end.set(Calendar.MILLISECOND, 0);
        return end.getTimeInMillis() - System.currentTimeMillis();
    }

    public static String formatRemaining(long millis) {
        // Whole seconds, clamped at zero: 3,723,000 ms gives 3723 s, shown as "01:02:03".
        long s = Math.max(0, millis / 1000);
        return String.format(Locale.US, "%02d:%02d:%02d", s / 3600, s / 60 % 60, s % 60);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Drops any pending tick first, so a reattach never leaves two loops running.
        removeCallbacks(tick);
        tick.run();
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(tick);
        super.onDetachedFromWindow();
    }
}
