/*
 * Draws a square outline centred on a focus point. startFocus shows it in white, and focusSuccess
 * or focusFailed recolour it green or red and post hide. hide clears the point 800 ms later, so
 * onDraw then draws nothing.
 */
package com.daldevel.picturetoword.baiduCamera.camera;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.View;

/**
 * Draws the tap-to-focus square: white while focusing, green on success, red on failure; it
 * disappears shortly after the result.
 */
public class FocusView extends View {
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public Point point;
    /**
     * Posted by finish and removed by startFocus, so a new focus started within 800 ms of the last
     * result is not cleared by the older pending hide.
     */
    public final Runnable hide = new Runnable() {
        @Override
        public void run() {
            // With point null, onDraw returns before drawing, so invalidate erases the square.
            point = null;
            invalidate();
        }
    };

    public FocusView(Context context) {
        this(context, null);
    }

    public FocusView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(3 * getResources().getDisplayMetrics().density);
    }

    public void startFocus(Point point) {
        removeCallbacks(hide);
        this.point = point;
        paint.setColor(Color.WHITE);
        invalidate();
    }

    public void focusSuccess() {
        finish(Color.GREEN);
    }

    public void focusFailed() {
        finish(Color.RED);
    }

    public void finish(int color) {
        paint.setColor(color);
        invalidate();
        postDelayed(hide, 800);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (point == null) return;
        // half is 36 dp; e.g. at density 2 that is 72 px, so a point at (200,300) gives a square
        // from (128,228) to (272,372).
        float half = 36 * getResources().getDisplayMetrics().density;
        canvas.drawRect(point.x - half, point.y - half, point.x + half, point.y + half, paint);
    }
}
