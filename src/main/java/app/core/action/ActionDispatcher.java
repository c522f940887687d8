package app.core.action;

import android.app.Activity;
import android.net.Uri;

import net.caltano.conf.task.RewardTask;
import net.caltano.json.JsonBinder;

/**
 * Fills a reward task from the query parameters of a reward link.
 */
public class ActionDispatcher {

    public ActionDispatcher(Activity activity) {
    }

    public void dispatch(Uri uri, RewardTask task) {
        JsonBinder.bind(task, uri);
    }
}
