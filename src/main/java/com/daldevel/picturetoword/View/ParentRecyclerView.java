package com.daldevel.picturetoword.View;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.xiaopo.flying.sticker.StickerView;

/**
 * Page list of the PDF preview. Its items hold sticker layers: a touch that starts on a sticker is
 * left to that layer (so the sticker moves instead of the list scrolling); any other touch scrolls
 * the list as usual.
 */
public class ParentRecyclerView extends RecyclerView {

    public ParentRecyclerView(Context context) {
        super(context);
    }

    public ParentRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ParentRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        if (e.getActionMasked() == MotionEvent.ACTION_DOWN && touchesSticker(this, e.getRawX(), e.getRawY())) {
            return false;
        }
        return super.onInterceptTouchEvent(e);
    }

    /** Whether a StickerView inside group has a sticker under the screen point. */
    public static boolean touchesSticker(ViewGroup group, float rawX, float rawY) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            Rect rect = new Rect();
            if (child.getVisibility() != VISIBLE || !child.getGlobalVisibleRect(rect)) continue;
            if (!rect.contains((int) rawX, (int) rawY)) continue;
            if (child instanceof StickerView) {
                int[] loc = new int[2];
                child.getLocationOnScreen(loc);
                if (((StickerView) child).findSticker(rawX - loc[0], rawY - loc[1]) != null) return true;
            }
            if (child instanceof ViewGroup && touchesSticker((ViewGroup) child, rawX, rawY)) return true;
        }
        return false;
    }
}
