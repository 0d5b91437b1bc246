package app.util.dialog;

import android.content.Context;

/**
 * Recognition failure with the choice to retake: the left button reports 0, the right one 1.
 */
public class ErrorDialog extends ChoiceDialog {

    public ErrorDialog(Context context, int themeResId) {
        super(context, themeResId, "识别失败", "", "取消", "重新拍摄");
        setCancelable(false);
    }

    public void setContent(String message, String left, String right) {
        applyTexts(message, left, right);
    }

    public void setListener(DialogListener listener) {
        this.listener = listener;
    }
}
