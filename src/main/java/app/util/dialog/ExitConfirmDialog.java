package app.util.dialog;

import android.content.Context;

/**
 * The same choice as ExportDialog when leaving the multi-page workspace: 0 = home, 1 = keep
 * shooting.
 */
public class ExitConfirmDialog extends ExportDialog {

    public ExitConfirmDialog(Context context, int themeResId) {
        super(context, themeResId);
    }
}
