/*
 * Wraps a progress dialog so that worker threads can drive it: runOnMain runs a task at once when
 * already on the main thread, and otherwise posts it to the main looper. show(message, cancelable)
 * queues the message change before the show step, and both go through the same queue, so the text
 * is in place when the dialog appears.
 */
package app.util.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.daldevel.picturetoword.R;

/**
 * Progress dialog with an optional message. show, setMessage and dismiss may be called from any
 * thread; work from another thread is passed to the main thread.
 */
public class LoadingDialog extends Dialog {

    public TextView messageView;
    public Handler handler = new Handler(Looper.getMainLooper());

    public LoadingDialog(Context context) {
        super(context, R.style.dialog);
        setContentView(R.layout.dialog_loading);
        messageView = findViewById(R.id.tv_message);
    }

    public void runOnMain(Runnable runnable) {
        // Running at once on the main thread keeps a main-thread caller's steps in order and takes
        // effect immediately.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            handler.post(runnable);
        }
    }

    public void setMessage(String message) {
        runOnMain(() -> {
            messageView.setText(message);
            // A null or empty message hides the line, so the spinner shows alone.
            messageView.setVisibility(message == null || message.isEmpty() ? View.GONE : View.VISIBLE);
        });
    }

    public void show(String message) {
        show(message, true);
    }

    public void show(String message, boolean cancelable) {
        setMessage(message);
        runOnMain(() -> {
            setCancelable(cancelable);
            // Repeated calls only update the message and the cancelable flag; the dialog is not
            // shown a second time.
            if (!isShowing()) {
                show();
            }
        });
    }
}
