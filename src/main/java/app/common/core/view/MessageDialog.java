package app.common.core.view;

import android.content.Context;

/**
 * The feedback form's closing dialog: the one-button message dialog, carrying its own message that the
 * feedback was sent.
 */
public class MessageDialog extends app.util.dialog.MessageDialog {

    public MessageDialog(Context context, int themeResId) {
        super(context, themeResId);
        setMessage("感谢您的反馈，我们已收到，会尽快处理。");
    }
}
