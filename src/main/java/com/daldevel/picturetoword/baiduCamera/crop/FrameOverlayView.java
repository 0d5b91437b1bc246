/*
 * Draws a white 2 dp outline inset from all four edges by 8% of the view's width, used as the crop
 * frame over the preview.
 */
package com.daldevel.picturetoword.baiduCamera.crop;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Crop frame drawn over the camera preview: a white rectangle inset from the edges.
 */
public class FrameOverlayView extends View {
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public FrameOverlayView(Context context) {
        this(context, null);
    }

    public FrameOverlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.WHITE);
        paint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The inset is taken from the width only and used on every side; e.g. a 1000 px wide view
        // gets an 80 px margin at the top and bottom as well.
        float inset = getWidth() * 0.08f;
        canvas.drawRect(inset, inset, getWidth() - inset, getHeight() - inset, paint);
    }
}
