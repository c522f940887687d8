/*
 * Non-cancelable progress dialog that schedules its own dismissal 1.5 s after each show.
 */
package app.core.ui.dialog;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Handler;

/**
 * A loading dialog that closes itself after 1.5 s.
 */
public class LoadingDialog extends ProgressDialog implements Runnable {

    public final Activity activity;

    public LoadingDialog(Activity activity) {
        super(activity);
        this.activity = activity;
        setMessage("加载中...");
        setCancelable(false);
    }

    @Override
    public void show() {
        super.show();
        // The Handler uses the calling thread's looper, and each show posts another check.
        new Handler().postDelayed(this, 1500);
    }

    @Override
    public void run() {
        // Does nothing if the dialog has already closed or the activity is finishing.
        if (isShowing() && !activity.isFinishing()) {
            dismiss();
        }
    }
}
