// Stand-in for com.xiaopo.flying.sticker.Sticker of the StickerView library (wuapnjie/StickerView),
// which no package registry serves: one item on a StickerView, placed by a matrix.
package com.xiaopo.flying.sticker;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;

public abstract class Sticker {

    public final Matrix matrix = new Matrix();

    public abstract int getWidth();

    public abstract int getHeight();

    /** Draws the sticker at its place (the canvas is in view coordinates). */
    public abstract void draw(Canvas canvas);

    public Matrix getMatrix() {
        return matrix;
    }

    /** The sticker's bounds in view coordinates. */
    public RectF getMappedBound() {
        RectF rect = new RectF(0, 0, getWidth(), getHeight());
        matrix.mapRect(rect);
        return rect;
    }

    public boolean contains(float x, float y) {
        return getMappedBound().contains(x, y);
    }
}
