/*
 * Shows a full-width sheet docked to the bottom edge, with rows that come from setOptions. A row
 * tap closes the sheet and then gives that row's position to the DialogListener; the cancel view
 * only closes it. setOptions has to be called before the sheet is shown, because the list has no
 * adapter until then.
 */
package app.util.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.daldevel.picturetoword.R;

import java.util.List;

import app.scan.core.model.ShareOption;
import app.ui.adapter.InfoAdapter;

/**
 * Bottom sheet listing export/share options, one InfoAdapter row per ShareOption. A tap closes
 * the dialog and reports the row's index (the order of the list given to setOptions).
 */
public class ShareDialog extends Dialog {

    public RecyclerView recyclerView;
    public DialogListener listener;

    public ShareDialog(Context context, int themeResId) {
        super(context, themeResId);
        setContentView(R.layout.dialog_share);
        // Bottom gravity plus a match-parent width and wrap-content height make the window read as
        // a sheet rather than a centred box.
        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        recyclerView = findViewById(R.id.id_recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        findViewById(R.id.tv_cancel).setOnClickListener(v -> dismiss());
    }

    /**
     * Each call builds a fresh adapter, which replaces any earlier rows.
     */
    public void setOptions(List<ShareOption> options) {
        InfoAdapter adapter = new InfoAdapter(getContext(), options);
        adapter.setListener(position -> {
            // The sheet closes even when no listener is set; the position is then dropped.
            dismiss();
            if (listener != null) {
                listener.onItemClick(position);
            }
        });
        recyclerView.setAdapter(adapter);
    }

    public void setListener(DialogListener listener) {
        this.listener = listener;
    }
}
