package app.util.dialog;

import android.content.Context;

/**
 * VIP offer: 1 = "去开通" (the caller goes on to the purchase), 0 = close.
 */
public class VipDialog extends ChoiceDialog {

    public VipDialog(Context context, int themeResId) {
        super(context, themeResId, "开通会员", "开通会员即可使用高精度识别、文档导出等全部功能，确定要放弃吗？",
                "残忍离开", "去开通");
        setCancelable(false);
    }

    public void setListener(DialogListener listener) {
        this.listener = listener;
    }
}
