/*
 * Collects a PDF password. The OK handler trims the input; if it is empty, a toast is shown and
 * the dialog stays open, otherwise the dialog closes and the listener gets code 1 with the
 * password. The cancel button only closes the dialog, so the listener hears nothing.
 */
package app.util.dialog;

import android.app.Dialog;
import android.content.Context;
import android.widget.EditText;
import android.widget.Toast;

import com.daldevel.picturetoword.R;

/**
 * Asks for the PDF password. "确定" with a non-empty password closes the dialog and reports
 * onConfirm(1, password).
 */
public class PasswordDialog extends Dialog {

    public interface OnConfirmListener {
        void onConfirm(int code, String content);
    }

    public EditText passwordView;
    public OnConfirmListener listener;

    public PasswordDialog(Context context, int themeResId) {
        super(context, themeResId);
        setContentView(R.layout.dialog_password);
        passwordView = findViewById(R.id.et_password);
        findViewById(R.id.bt_cancel).setOnClickListener(v -> dismiss());
        findViewById(R.id.bt_ok).setOnClickListener(v -> {
            // Trimming drops surrounding spaces, so " abc " is reported as "abc" and "   " counts
            // as empty.
            String password = passwordView.getText().toString().trim();
            if (password.isEmpty()) {
                Toast.makeText(getContext(), "请输入密码", Toast.LENGTH_SHORT).show();
                return;
            }
            // The dialog is dismissed before the callback, so anything the listener opens appears
            // after this dialog is gone.
            dismiss();
            if (listener != null) {
                listener.onConfirm(1, password);
            }
        });
    }

    public void setOnConfirmListener(OnConfirmListener listener) {
        this.listener = listener;
    }
}
