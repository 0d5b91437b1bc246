package app.util.screen;

import android.content.res.Resources;

/** dp to pixels at the screen's density. */
public class DimenUtils {
    public static int dpToPx(int dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }
}
