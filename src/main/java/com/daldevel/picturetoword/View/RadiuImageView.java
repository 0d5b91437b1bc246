/*
 * Clips the image to a rounded rectangle before the normal ImageView drawing. The radius starts at
 * 6 dp in pixels and can be replaced, in pixels, by setDefaultRadius, which also redraws.
 */
package com.daldevel.picturetoword.View;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * ImageView drawn with rounded corners (document thumbnails, certificate pages).
 */
public class RadiuImageView extends AppCompatImageView {

    public float radius;
    public final Path path = new Path();
    public final RectF rect = new RectF();

    public RadiuImageView(Context context) {
        this(context, null);
    }

    public RadiuImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RadiuImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        radius = 6 * context.getResources().getDisplayMetrics().density;
    }

    /** Corner radius in pixels (CertificateActivity: rounded cards, square documents). */
    public void setDefaultRadius(int radius) {
        this.radius = radius;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        path.reset();
        // The path is rebuilt on every draw from the current size, so it follows size changes; the
        // reused fields avoid allocating inside onDraw.
        rect.set(0, 0, getWidth(), getHeight());
        path.addRoundRect(rect, radius, radius, Path.Direction.CW);
        // The saved count lets the clip be undone after drawing, so it does not affect anything
        // drawn later on this canvas.
        int save = canvas.save();
        canvas.clipPath(path);
        super.onDraw(canvas);
        canvas.restoreToCount(save);
    }
}
