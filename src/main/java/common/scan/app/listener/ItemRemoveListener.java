package common.scan.app.listener;

/**
 * Called when the delete mark of a page tile is tapped. pos is the tile's grid position, so the
 * page index is pos - 1 (position 0 is the add tile).
 */
public interface ItemRemoveListener {
    void onRemove(int pos);
}
