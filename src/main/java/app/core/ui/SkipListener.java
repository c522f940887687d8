package app.core.ui;

import android.app.Activity;
import android.view.View;

import com.dorvalio.sdk.IAdSdk;

/**
 * The splash's skip view: closes the splash when skipping is allowed.
 */
public class SkipListener implements View.OnClickListener {

    public final Activity activity;

    public SkipListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (IAdSdk.sSkipEnabled) {
            activity.finish();
        }
    }
}
