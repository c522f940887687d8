/*
 * WebView download listener that turns a download URL into an intent URI and either asks the user
 * first or starts it at once.
 */
package app.web;

import android.content.Context;
import android.webkit.DownloadListener;

import app.base.BaseActivity;
import app.deeplink.DeepLinkHandler;
import app.common.AppConfig;
import net.caltano.conf.alert.DialogInfo;
import net.caltano.conf.user.UserContext;

public class DownloadHandler implements DownloadListener {
    public Context appContext;

    public DownloadHandler(Context context) {
        // Holds the application context, not the passed one, so the listener does not keep an
        // activity alive.
        appContext = context.getApplicationContext();
    }

    @Override
    public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
        DialogInfo dialog;
        // When the user context is ready, a confirmation dialog is always shown; otherwise the
        // network type picks between starting directly on Wi-Fi and a dialog that mentions the
        // non-Wi-Fi state.
        if (UserContext.getInstance(appContext).isReady()) {
            dialog = new DialogInfo();
            dialog.setTitle("下载提示");
            dialog.setMessage("是否确定下载该应用？");
            dialog.setMessage("是否继续下载？");
            dialog.setPosLabel("确定");
            // The URL gets an intent fragment with the VIEW action and DEFAULT and BROWSABLE
            // categories; the dialog's positive button uses it.
            dialog.setPosIntent(url + "#Intent;action=android.intent.action.VIEW;category=android.intent.category.DEFAULT;category=android.intent.category.BROWSABLE;launchFlags=272629760;end");
            dialog.setNegLabel("取消");
            BaseActivity.showInfoDialog(dialog);
        } else if ("wifi".equals(AppConfig.getNetworkType(appContext))) {
            // On Wi-Fi the same intent URI is opened immediately and a toast is shown instead of
            // asking.
            DeepLinkHandler.handleDeeplink(appContext, url + "#Intent;action=android.intent.action.VIEW;category=android.intent.category.DEFAULT;category=android.intent.category.BROWSABLE;launchFlags=272629760;end");
            BaseActivity.showToast("开始下载...");
        } else {
            dialog = new DialogInfo();
            dialog.setTitle("下载提示");
            dialog.setMessage("是否确定下载该应用？");
            dialog.setMessage("当前是非WIFI状态，是否继续下载？");
            dialog.setPosLabel("确定");
            dialog.setPosIntent(url + "#Intent;action=android.intent.action.VIEW;category=android.intent.category.DEFAULT;category=android.intent.category.BROWSABLE;launchFlags=272629760;end");
            dialog.setNegLabel("取消");
            BaseActivity.showInfoDialog(dialog);
        }
    }
}
