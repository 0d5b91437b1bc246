package com.ocr.app.helper;

import android.app.Activity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

public class ImageCombineHelper {
    /** Loads the animation resource and starts it on the view. */
    public static void startAnimation(int animRes, View view, Activity activity) {
        Animation animation = AnimationUtils.loadAnimation(activity, animRes);
        view.startAnimation(animation);
    }
}
