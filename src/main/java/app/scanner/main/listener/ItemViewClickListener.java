package app.scanner.main.listener;

import android.view.View;

/**
 * Click on a view inside a list row (ScanResultAdapter's detail icon): the row position and the
 * tapped view, so the listener can anchor a menu to it.
 */
public interface ItemViewClickListener {
    void onItemClick(int position, View view);
}
