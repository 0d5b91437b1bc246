package com.daldevel.picturetoword.baiduCamera.camera;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * Root of the baiduCamera screen; remembers whether the screen is held upright or sideways and
 * lays its children out again when that changes.
 */
public class OCRCameraLayout extends RelativeLayout {
    public static final int PORTRAIT = 0;
    public static final int LANDSCAPE = 1;
    public int orientation = PORTRAIT;

    public OCRCameraLayout(Context context) {
        super(context);
    }

    public OCRCameraLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOrientation(int orientation) {
        if (this.orientation == orientation) return;
        this.orientation = orientation;
        requestLayout();
    }
}
