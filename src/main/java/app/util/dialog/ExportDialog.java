package app.util.dialog;

import android.content.Context;

/**
 * Shown when leaving a new result: 0 = back to the home page, 1 = keep shooting (the caller
 * reopens the camera with the same type).
 */
public class ExportDialog extends ChoiceDialog {

    public ExportDialog(Context context, int themeResId) {
        super(context, themeResId, "提示", "当前结果尚未保存，确定要离开吗？", "返回首页", "继续拍摄");
    }

    public void setListener(DialogListener listener) {
        this.listener = listener;
    }
}
