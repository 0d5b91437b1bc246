package app.util.dialog;

/**
 * One-int callback shared by the dialogs and list adapters: the chosen index (or view id) goes to
 * onItemClick.
 */
public interface DialogListener {
    void onItemClick(int position);
}
