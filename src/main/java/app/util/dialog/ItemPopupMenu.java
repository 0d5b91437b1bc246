package app.util.dialog;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.daldevel.picturetoword.R;

/**
 * Menu of a recycle-bin row, shown under the tapped view: a tap reports the button's view id
 * (R.id.bt_rename = restore, R.id.bt_delete = delete for good). The caller dismisses it.
 */
public class ItemPopupMenu extends PopupWindow {

    public DialogListener listener;

    public ItemPopupMenu(Activity activity) {
        super(LayoutInflater.from(activity).inflate(R.layout.dialog_item_menu, null),
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        setBackgroundDrawable(new ColorDrawable(0x00000000));
        setOutsideTouchable(true);
        View.OnClickListener click = v -> {
            if (listener != null) {
                listener.onItemClick(v.getId());
            }
        };
        getContentView().findViewById(R.id.bt_rename).setOnClickListener(click);
        getContentView().findViewById(R.id.bt_delete).setOnClickListener(click);
    }

    public void show(View anchor) {
        showAsDropDown(anchor);
    }

    public void setListener(DialogListener listener) {
        this.listener = listener;
    }
}
