package app.util.dialog;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.daldevel.picturetoword.R;

/**
 * Two-button dialog (title, message, left button = index 0, right button = index 1) that the
 * confirm, export, error, VIP and message dialogs build on. A button closes the dialog, then the
 * listener hears the index.
 */
public class ChoiceDialog extends Dialog {

    public TextView titleView;
    public TextView messageView;
    public TextView leftButton;
    public TextView rightButton;
    public DialogListener listener;

    public ChoiceDialog(Context context, int themeResId, String title, String message, String left, String right) {
        super(context, themeResId);
        setContentView(R.layout.dialog_confirm);
        titleView = findViewById(R.id.tv_title);
        messageView = findViewById(R.id.tv_message);
        leftButton = findViewById(R.id.bt_cancel);
        rightButton = findViewById(R.id.bt_ok);
        titleView.setText(title);
        applyTexts(message, left, right);
        leftButton.setOnClickListener(v -> choose(0));
        rightButton.setOnClickListener(v -> choose(1));
    }

    public void applyTexts(String message, String left, String right) {
        messageView.setText(message);
        leftButton.setText(left);
        rightButton.setText(right);
    }

    public void choose(int index) {
        dismiss();
        if (listener != null) {
            listener.onItemClick(index);
        }
    }
}
