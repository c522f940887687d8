/*
 * Tracks installs of packages recorded from ad download intents. Intercepted intents go to
 * AdPrefs.recordInstallIntent. Install broadcasts and the checkInstalled scan both lead to
 * notifyInstalled. That method drops the record, logs the install with ShowPrefs, reports it,
 * clears caches and passes it on to registered listeners. The constructor registers this object
 * with the application, the ad provider and the install receiver, so getInstance keeps a single
 * instance.
 */
package app.ads.view;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.dorvalio.sdk.server.BaseAdProvider;
import com.dorvalio.sdk.server.InstallReceiver;
import com.dorvalio.sdk.server.OnPkgInstalledListener;

import app.bootstrap.BaseApplication;
import app.ads.common.show.ShowPrefs;
import app.core.stats.DebugFlags;
import app.util.AppInstaller;
import app.util.InstallInfo;
import app.ads.install.AdPrefs;
import core.util.text.log.LogUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class PkgInstallListener implements BaseApplication.IntentInterceptor,OnPkgInstalledListener {
	public static PkgInstallListener instance;
	public List<OnPkgInstalledListener> listeners = new ArrayList<>();
	public PkgInstallListener(Context context){
		BaseApplication.instance.addInterceptor(this);
		BaseAdProvider.mOnPkgInstallListener = this;
		InstallReceiver receiver = InstallReceiver.getInstance(context);
		receiver.setOnPkgInstalledListener(this);
	}
	
	/**
	 * Loops over an array copy of the keys, because notifyInstalled removes entries from the same
	 * map while the loop runs.
	 */
	public void checkInstalled(Context context){
		try {
			AdPrefs prefs = AdPrefs.getInstance(context);
			Map<String, InstallInfo> infos = prefs.getInstallInfos();
			Set<String> pkgs = infos.keySet();
			String[] packages = pkgs.toArray(new String[0]);
			for (int i = 0; i < packages.length; i++) {
				String pkg = packages[i];
				if(TextUtils.isEmpty(pkg))continue;
				if(AppInstaller.isInstalled(context, new String[]{pkg})){
					notifyInstalled(context, pkg, "check");
				}
			}
		} catch (Exception e) {
		}
    }

	@Override
	public void onPkgInstalled(Context context,String pkg) {
		try {
			AdPrefs prefs = AdPrefs.getInstance(context);
			Map<String, InstallInfo> infos = prefs.getInstallInfos();
			if(infos.containsKey(pkg)){
				notifyInstalled(context, pkg, "receiver");
	        }
		} catch (Exception e) {
		}
	}

    @Override
    public void recordIntent(Context context, Intent intent) {
        try {
            AdPrefs prefs = AdPrefs.getInstance(context);
            prefs.recordInstallIntent(context, intent);
        } catch (Exception e) {
        }
        LogUtils.logIntent("",intent);
    }

	/**
	 * Only removing the record depends on the package being known. The ShowPrefs record, the
	 * report, the cache clearing and the listener calls run for any package passed. An exception
	 * stops the remaining steps without notice.
	 */
	public void notifyInstalled(Context context, String pkg, String type) {
		try {
			AdPrefs prefs = AdPrefs.getInstance(context);
			if(prefs.installInfos.containsKey(pkg)){
				prefs.lastInstalledPkg = null;
				InstallInfo info = prefs.installInfos.get(pkg);
				if(info != null){
					prefs.removeFromSet("inst_info_set", info.toString());
					prefs.installInfos.remove(pkg);
				}
			}
			ShowPrefs.instance.init(context).recordInstall(pkg, type);
			DebugFlags.report("pkg_add_ads",pkg,type,"");
			BaseApplication.clearCaches(context);
			for (int i = 0; i < listeners.size(); i++) {
				listeners.get(i).onPkgInstalled(context, pkg);
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Creates the shared instance, and its registrations, on the first call; later calls return
	 * that instance.
	 */
	public static PkgInstallListener getInstance(Context context) {
		if(instance==null){
			instance = new PkgInstallListener(context);
		}
		return instance;
	}
}
