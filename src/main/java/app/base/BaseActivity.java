package app.base;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import app.deeplink.DeepLinkHandler;

import net.caltano.conf.alert.DialogInfo;

/**
 * Activity holding a stack of BaseFragments in android.R.id.content. The presenter is the page's
 * model; current is the activity on screen, which the static helpers show on.
 */
public class BaseActivity<T> extends Activity {

    public static BaseActivity current;

    public T presenter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        current = this;
    }

    @Override
    public void onResume() {
        super.onResume();
        current = this;
    }

    /**
     * A link the app sends to itself (the manifest's VIEW filters) is handled like one from inside.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent.getData() != null) {
            DeepLinkHandler.handleDeeplink(this, intent.getDataString());
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (current == this) {
            current = null;
        }
    }

    /**
     * Shows the fragment as the new root: the back stack is cleared.
     */
    public void replaceFragment(BaseFragment fragment) {
        FragmentManager manager = getFragmentManager();
        manager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        manager.beginTransaction().replace(android.R.id.content, fragment).commitAllowingStateLoss();
        execute(manager);
    }

    /**
     * Shows the fragment on top of the others; back or close() takes it off again.
     */
    public void pushFragment(BaseFragment fragment) {
        FragmentManager manager = getFragmentManager();
        manager.beginTransaction().add(android.R.id.content, fragment)
                .addToBackStack(String.valueOf(fragment.hashCode())).commitAllowingStateLoss();
        execute(manager);
    }

    /**
     * Runs the committed transactions now; inside another transaction they run right after it.
     */
    public static void execute(FragmentManager manager) {
        try {
            manager.executePendingTransactions();
        } catch (IllegalStateException e) {
        }
    }

    public BaseFragment currentFragment() {
        Fragment fragment = getFragmentManager().findFragmentById(android.R.id.content);
        return fragment instanceof BaseFragment ? (BaseFragment) fragment : null;
    }

    public void exitApp() {
        finish();
    }

    public static void showToast(String message) {
        if (current != null && !TextUtils.isEmpty(message)) {
            Toast.makeText(current, message, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The buttons run the dialog's links through DeepLinkHandler: ok its resolved intent, cancel
     * its negative one; closing it runs the dismiss link.
     */
    public static void showInfoDialog(final DialogInfo info) {
        final Activity activity = current;
        if (activity == null || info == null || activity.isFinishing()) {
            return;
        }
        DialogInterface.OnClickListener onClick = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                DeepLinkHandler.handleDeeplink(activity, which == DialogInterface.BUTTON_POSITIVE ? info.resolveIntent(activity) : info.getNegIntent());
            }
        };
        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                .setTitle(info.getTitle())
                .setMessage(info.getMessage())
                .setCancelable(info.isCancelable())
                .setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        DeepLinkHandler.handleDeeplink(activity, info.getDismissIntent());
                    }
                });
        if (!TextUtils.isEmpty(info.getPosLabel())) {
            builder.setPositiveButton(info.getPosLabel(), onClick);
        }
        if (!TextUtils.isEmpty(info.getNegLabel())) {
            builder.setNegativeButton(info.getNegLabel(), onClick);
        }
        builder.show();
    }

    /**
     * Handles a link meant for this activity; true when handled.
     */
    public boolean handleDeeplink(Uri uri, String source) {
        return false;
    }

    /**
     * Back on the root page.
     */
    public void onExit() {
        exitApp();
    }

    @Override
    public void onBackPressed() {
        BaseFragment fragment = currentFragment();
        if (fragment != null && fragment.onBackPressed()) {
            return;
        }
        FragmentManager manager = getFragmentManager();
        if (manager.getBackStackEntryCount() > 0) {
            manager.popBackStack();
            execute(manager);
        } else {
            onExit();
        }
    }
}
