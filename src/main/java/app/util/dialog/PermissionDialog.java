/*
 * Lists the permissions a request will ask for and waits for a choice. setContent fills the two
 * button labels and adds one inflated row per PermissionHelper.PermissionItem. The OK button
 * closes the dialog and reports 1 to the listener. Calling setContent again replaces the rows,
 * because the container is cleared first.
 */
package app.util.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daldevel.picturetoword.R;

import java.util.List;

import app.helper.PermissionHelper;

/**
 * Explains the permissions about to be requested, one row each (icon, name, reason). The confirm
 * button closes the dialog and reports 1; the cancel button only closes it.
 */
public class PermissionDialog extends Dialog {

    public LinearLayout container;
    public TextView okButton;
    public TextView cancelButton;
    public DialogListener listener;

    public PermissionDialog(Context context, int themeResId) {
        super(context, themeResId);
        setContentView(R.layout.dialog_permission);
        // The back key and outside touches do not close it, so it ends only through one of its two
        // buttons.
        setCancelable(false);
        container = findViewById(R.id.ll_container);
        okButton = findViewById(R.id.bt_ok);
        cancelButton = findViewById(R.id.bt_cancel);
        // Cancel closes the dialog with no callback, so the listener hears only the confirm.
        cancelButton.setOnClickListener(v -> dismiss());
        okButton.setOnClickListener(v -> {
            dismiss();
            if (listener != null) {
                listener.onItemClick(1);
            }
        });
    }

    public void setContent(String ok, String cancel, List<PermissionHelper.PermissionItem> items) {
        okButton.setText(ok);
        cancelButton.setText(cancel);
        // Clearing first means a second setContent shows only the new items; an empty list leaves
        // only the buttons.
        container.removeAllViews();
        for (PermissionHelper.PermissionItem item : items) {
            // Inflated against the container so the row gets the container's LayoutParams, then
            // added by hand once its views are filled.
            View row = LayoutInflater.from(getContext()).inflate(R.layout.dialog_permission_item, container, false);
            ((ImageView) row.findViewById(R.id.iv_icon)).setImageResource(item.getIconRes());
            ((TextView) row.findViewById(R.id.tv_name)).setText(item.getMessage());
            ((TextView) row.findViewById(R.id.tv_content)).setText(item.getTitle());
            container.addView(row);
        }
    }

    public void setDialogListener(DialogListener listener) {
        this.listener = listener;
    }
}
