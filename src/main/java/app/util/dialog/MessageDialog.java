/*
 * Reuses ChoiceDialog with the left button hidden, so only the right button can report, with 1. It
 * can hold a DialogListener and an ItemActionListener, and when both are set both hear the choice.
 */
package app.util.dialog;

import android.content.Context;
import android.view.View;

import app.ui.adapter.ItemActionListener;

/**
 * A message with one button; the button closes the dialog and reports 1.
 */
public class MessageDialog extends ChoiceDialog {

    public ItemActionListener actionListener;

    public MessageDialog(Context context, int themeResId) {
        super(context, themeResId, "提示", "", "", "确定");
        leftButton.setVisibility(View.GONE);
    }

    /**
     * Leaves the button text as it is, unlike setContent.
     */
    public void setMessage(String message) {
        messageView.setText(message);
    }

    public void setContent(String message, String button) {
        messageView.setText(message);
        rightButton.setText(button);
    }

    public void setDialogListener(DialogListener listener) {
        this.listener = listener;
    }

    public void setListener(ItemActionListener listener) {
        this.actionListener = listener;
    }

    @Override
    public void choose(int index) {
        // The parent call dismisses the dialog and notifies the DialogListener first; the
        // ItemActionListener then gets the same index with both flags false.
        super.choose(index);
        if (actionListener != null) {
            actionListener.onItemAction(index, false, false);
        }
    }
}
