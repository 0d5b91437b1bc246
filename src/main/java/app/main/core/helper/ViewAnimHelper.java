/*
 * Loads an anim resource and starts it on the view. A null view is skipped, so callers need not
 * check whether the view exists yet.
 */
package app.main.core.helper;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

/**
 * Starts a view animation from an anim resource.
 */
public class ViewAnimHelper {

    public static void startAnimation(int animRes, View view, Context context) {
        if (view == null) {
            return;
        }
        Animation animation = AnimationUtils.loadAnimation(context, animRes);
        view.startAnimation(animation);
    }
}
