package app.core.common.helper;

import android.view.View;
import android.view.ViewGroup;

/** Opens and closes a sliding panel (WordResultActivity's text panel over the image). */
public class ScrollHelper {

    /** Makes the panel visible with the given height in pixels. */
    public static void show(View view, int height) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params != null) {
            params.height = height;
            view.setLayoutParams(params);
        }
        view.setVisibility(View.VISIBLE);
    }

    /** Closes the panel. */
    public static void hide(View view) {
        view.setVisibility(View.GONE);
    }
}
