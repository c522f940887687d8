/*
 * Builds the DialogInfo prompts for updates, missing videos, the user agreement and USB debugging,
 * and checks runtime permissions and the ADB setting. Every permission request uses request code
 * 100, so a result handler cannot tell them apart by code. checkStorageAndUpdate opens the update
 * action only when storage is already granted. Otherwise that call only asks for the permission
 * and does not open the update.
 */
package app.util;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.provider.Settings;

import app.base.BaseActivity;
import app.deeplink.DeepLinkHandler;

import net.caltano.conf.alert.DialogInfo;

/**
 * Permission, update and USB-debugging checks, and the dialogs that go with them.
 */
public class AdbChecker {

    /**
     * isReady requires both permissions, and prepare asks for both at once.
     */
    public static final String[] PERMISSIONS = {Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    public static void requestPermission(Activity activity) {
        activity.requestPermissions(PERMISSIONS, 100);
    }

    /**
     * Asks for storage first; with it, goes on to the update.
     */
    public static void checkStorageAndUpdate(Activity activity) {
        if (canUpdate(activity)) {
            DeepLinkHandler.openAction(activity, "update");
        } else {
            activity.requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 100);
        }
    }

    /**
     * An update is downloaded to storage, so it needs the storage permission.
     */
    public static boolean canUpdate(Context context) {
        return context.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
    }

    public static DialogInfo createUpdateDialog() {
        DialogInfo info = new DialogInfo("更新提示", "gyddxxx://action?target=request_storage_permission", "去授权");
        info.setMessage("下载新版本需要存储权限");
        info.setNegLabel("取消");
        return info;
    }

    public static DialogInfo createNoAdDialog() {
        DialogInfo info = new DialogInfo("提示", null, "确定");
        info.setMessage("暂时没有可观看的视频，请稍后再试");
        return info;
    }

    /**
     * The first time the dialog must be answered: "不同意" leaves the app.
     */
    public static DialogInfo createAgreementDialog(boolean first) {
        DialogInfo info = new DialogInfo("用户协议和隐私政策", "gyddxxx://action?target=top&action=agree", "同意");
        info.setMessage("请阅读并同意《用户协议》和《隐私政策》后开始使用");
        // Later showings get no negative button and leave cancelable as the DialogInfo default.
        if (first) {
            info.setCancelable(false);
            info.setNegLabel("不同意");
            info.setNegIntent("gyddxxx://action?target=exit");
        }
        return info;
    }

    public static void promptInstall(Context context) {
        BaseActivity.showToast("安装完成后回到这里领取奖励");
    }

    public static void showWarning(Activity activity) {
        // A null activity, or debugging that is off, shows nothing.
        if (activity != null && !isSafe(activity)) {
            BaseActivity.showInfoDialog(getWarning());
        }
    }

    public static DialogInfo getWarning() {
        DialogInfo info = new DialogInfo("安全提示",
                "intent:#Intent;action=android.settings.APPLICATION_DEVELOPMENT_SETTINGS;launchFlags=268435456;end", "去关闭");
        info.setMessage("检测到手机已打开USB调试，为了账户安全，请关闭后再提现");
        info.setNegLabel("取消");
        return info;
    }

    /**
     * USB debugging is off.
     */
    public static boolean isSafe(Context context) {
        // A missing ADB_ENABLED setting reads as 0, so it counts as off.
        return Settings.Global.getInt(context.getContentResolver(), Settings.Global.ADB_ENABLED, 0) == 0;
    }

    public static boolean isReady(Context context) {
        for (String permission : PERMISSIONS) {
            // Stops at the first permission not granted; an empty list would count as ready.
            if (context.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public static void prepare(Activity activity) {
        if (activity != null && !isReady(activity)) {
            requestPermission(activity);
        }
    }
}
