/*
 * Measures the image at the width spec's size and derives the height from the drawable's intrinsic
 * aspect ratio, ignoring the height spec.
 */
package com.daldevel.picturetoword.View;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * An ImageView as wide as its layout allows and as tall as its picture's proportions need.
 */
public class ResizableHeightImageView extends AppCompatImageView {
    public ResizableHeightImageView(Context context) {
        super(context);
    }

    public ResizableHeightImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Drawable drawable = getDrawable();
        // With no drawable, or no intrinsic width, the normal ImageView measuring applies.
        if (drawable == null || drawable.getIntrinsicWidth() <= 0) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // Integer maths, truncated: a width of 1080 with an 800 x 600 picture gives a height of
        // 810.
        int height = width * drawable.getIntrinsicHeight() / drawable.getIntrinsicWidth();
        setMeasuredDimension(width, height);
    }
}
