/*
 * Bottom sheet that offers two image sources. Both source buttons go through choose, which closes
 * the sheet and passes the numeric choice to the DialogListener set by setOnSelectListener.
 */
package app.util.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;

import com.daldevel.picturetoword.R;

/**
 * Where the signature image comes from: 0 = gallery, 1 = camera; "取消" only closes.
 */
public class SignatureDialog extends Dialog {

    public DialogListener listener;

    public SignatureDialog(Context context, int themeResId) {
        super(context, themeResId);
        setContentView(R.layout.dialog_signature);
        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        findViewById(R.id.add_photo).setOnClickListener(v -> choose(0));
        findViewById(R.id.add_camera).setOnClickListener(v -> choose(1));
        findViewById(R.id.add_cancle).setOnClickListener(v -> dismiss());
    }

    /**
     * Closes first, then forwards type unchanged; with no listener set, the tap only closes the
     * sheet.
     */
    public void choose(int type) {
        dismiss();
        if (listener != null) {
            listener.onItemClick(type);
        }
    }

    public void setOnSelectListener(DialogListener listener) {
        this.listener = listener;
    }
}
