/*
 * Adds fixed gaps around every RecyclerView item, read from a map of side names to pixel counts.
 */
package app.common.core.view;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.util.Map;

/** Gaps around each list item, in pixels, by side: "top_decoration", "bottom_decoration", "left_decoration", "right_decoration". */
public class SpaceDecoration extends RecyclerView.ItemDecoration {
    private final Map<String, Integer> spaces;

    public SpaceDecoration(Map<String, Integer> spaces) {
        this.spaces = spaces;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Every item gets the same four offsets, whatever its position.
        outRect.set(space("left_decoration"), space("top_decoration"), space("right_decoration"), space("bottom_decoration"));
    }

    private int space(String side) {
        Integer value = spaces.get(side);
        // A side missing from the map gets no gap.
        return value == null ? 0 : value;
    }
}
