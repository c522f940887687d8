package app.base;

import android.app.Fragment;
import android.app.FragmentManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.core.stats.DebugFlags;

import net.caltano.conf.user.UserContext;

/**
 * Page shown by BaseActivity; its view is inflated from getLayoutResId().
 */
public abstract class BaseFragment extends Fragment {

    public String mTitle;
    public boolean mAdding;

    public abstract int getLayoutResId();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutResId(), container, false);
        // pages are stacked: taps must not fall through to the page below
        view.setClickable(true);
        return view;
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    /**
     * Back closes the page; true when back was handled.
     */
    public boolean onBackPressed() {
        close();
        return true;
    }

    /**
     * A "gyddxxx://action?target=top" link sent to the page on top; the agreement dialog's OK
     * ("action=agree") stores the agreement and turns reporting on.
     */
    public void onDeeplink(Uri uri, String source) {
        if ("agree".equals(uri.getQueryParameter("action"))) {
            UserContext.getInstance(getContext()).acceptAgreement();
            DebugFlags.setup(getContext());
        }
    }

    /**
     * Takes the page off: pops its back stack entry (and any above it), or removes a root page.
     */
    public boolean close() {
        FragmentManager manager = getFragmentManager();
        if (manager == null) {
            return false;
        }
        String name = String.valueOf(hashCode());
        boolean stacked = false;
        for (int i = 0; i < manager.getBackStackEntryCount(); i++) {
            stacked |= name.equals(manager.getBackStackEntryAt(i).getName());
        }
        if (stacked) {
            manager.popBackStack(name, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        } else {
            manager.beginTransaction().remove(this).commitAllowingStateLoss();
        }
        BaseActivity.execute(manager);
        return true;
    }

    public void showToast(String message) {
        BaseActivity.showToast(message);
    }
}
