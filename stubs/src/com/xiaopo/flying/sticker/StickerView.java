// Stand-in for com.xiaopo.flying.sticker.StickerView of the StickerView library (wuapnjie/StickerView),
// which no package registry serves. A transparent layer that holds stickers: a new sticker is scaled
// to fit and centred, a finger drags the touched sticker, two fingers scale it, and createBitmap()
// draws the layer (its children and stickers) onto a bitmap of the view's size.
package com.xiaopo.flying.sticker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class StickerView extends FrameLayout {

    public final List<Sticker> stickers = new ArrayList<>();
    public Sticker handlingSticker;
    public float lastX, lastY, lastDistance;

    public StickerView(Context context) {
        this(context, null);
    }

    public StickerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StickerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setWillNotDraw(false);
    }

    /** Adds a sticker, scaled to at most half the view and centred in it. */
    public StickerView addSticker(Sticker sticker) {
        if (getWidth() > 0 && getHeight() > 0) {
            placeSticker(sticker);
        } else {
            post(() -> {
                placeSticker(sticker);
                invalidate();
            });
        }
        stickers.add(sticker);
        invalidate();
        return this;
    }

    public void placeSticker(Sticker sticker) {
        int w = Math.max(1, getWidth()), h = Math.max(1, getHeight());
        // The cap at 1 means a small sticker keeps its size here; the library scales by half the
        // view-to-sticker fit ratio, so it enlarges small stickers too.
        float scale = Math.min(1f, Math.min(w / 2f / sticker.getWidth(), h / 2f / sticker.getHeight()));
        sticker.matrix.reset();
        sticker.matrix.postScale(scale, scale);
        sticker.matrix.postTranslate((w - sticker.getWidth() * scale) / 2f, (h - sticker.getHeight() * scale) / 2f);
    }

    public List<Sticker> getStickers() {
        return stickers;
    }

    public int getStickerCount() {
        return stickers.size();
    }

    public boolean remove(Sticker sticker) {
        boolean removed = stickers.remove(sticker);
        if (handlingSticker == sticker) handlingSticker = null;
        invalidate();
        return removed;
    }

    public void removeAllStickers() {
        stickers.clear();
        handlingSticker = null;
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        for (Sticker sticker : stickers) {
            sticker.draw(canvas);
        }
    }

    /** The topmost sticker under the point, or null. */
    public Sticker findSticker(float x, float y) {
        for (int i = stickers.size() - 1; i >= 0; i--) {
            if (stickers.get(i).contains(x, y)) return stickers.get(i);
        }
        return null;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                handlingSticker = findSticker(event.getX(), event.getY());
                if (handlingSticker == null) return false;
                getParent().requestDisallowInterceptTouchEvent(true);
                lastX = event.getX();
                lastY = event.getY();
                return true;
            case MotionEvent.ACTION_POINTER_DOWN:
                lastDistance = distance(event);
                return true;
            case MotionEvent.ACTION_MOVE:
                if (handlingSticker == null) return false;
                // Two fingers only scale the sticker here; the library also rotates it with the
                // same gesture.
                if (event.getPointerCount() > 1) {
                    float d = distance(event);
                    if (lastDistance > 0 && d > 0) {
                        android.graphics.RectF b = handlingSticker.getMappedBound();
                        handlingSticker.matrix.postScale(d / lastDistance, d / lastDistance, b.centerX(), b.centerY());
                    }
                    lastDistance = d;
                } else {
                    handlingSticker.matrix.postTranslate(event.getX() - lastX, event.getY() - lastY);
                    lastX = event.getX();
                    lastY = event.getY();
                }
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                handlingSticker = null;
                return true;
        }
        return handlingSticker != null;
    }

    public static float distance(MotionEvent event) {
        if (event.getPointerCount() < 2) return 0;
        float dx = event.getX(0) - event.getX(1), dy = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(dx * dx + dy * dy);
    }

    /** Draws the layer onto a new bitmap of the view's size (transparent where nothing is drawn). */
    public Bitmap createBitmap() throws OutOfMemoryError {
        handlingSticker = null;
        // A view of zero size gives a 1×1 bitmap here; the library passes the view's own size, so
        // Bitmap.createBitmap throws on zero.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, getWidth()), Math.max(1, getHeight()), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        draw(canvas);
        return bitmap;
    }
}
