package app.util.dialog;

import android.content.Context;

/**
 * Asked when the user declines the privacy terms: 1 = leave the app, 0 = back to the terms.
 */
public class ConfirmDialog extends ChoiceDialog {

    public ConfirmDialog(Context context, int themeResId) {
        super(context, themeResId, "温馨提示",
                "您需要同意《用户协议》和《隐私政策》才能使用本应用，不同意将无法使用我们的服务。",
                "再看看", "退出应用");
        setCancelable(false);
    }

    public void setDialogListener(DialogListener listener) {
        this.listener = listener;
    }
}
