package app.util.dialog;

import android.app.Dialog;
import android.content.Context;
import android.widget.EditText;

import com.daldevel.picturetoword.R;

/**
 * Edits a document title. setTitle fills the field with the current name; "确定" closes the
 * dialog and hands the entered text (possibly empty) to the OnConfirmListener.
 */
public class RenameDialog extends Dialog {

    public interface OnConfirmListener {
        void onConfirm(String name);
    }

    public EditText editText;
    public OnConfirmListener listener;

    public RenameDialog(Context context, int themeResId) {
        super(context, themeResId);
        setContentView(R.layout.dialog_rename);
        editText = findViewById(R.id.edittext);
        findViewById(R.id.bt_cancel).setOnClickListener(v -> dismiss());
        findViewById(R.id.bt_ok).setOnClickListener(v -> {
            dismiss();
            if (listener != null) {
                listener.onConfirm(editText.getText().toString().trim());
            }
        });
    }

    /** Fills the field with the current name (not the window title). */
    public void setTitle(String name) {
        editText.setText(name);
        editText.setSelection(editText.getText().length());
    }

    public void setOnConfirmListener(OnConfirmListener listener) {
        this.listener = listener;
    }
}
