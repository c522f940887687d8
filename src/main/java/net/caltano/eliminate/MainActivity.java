/*
 * Hosts the app's main screen: onCreate builds the shared helpers, then shows the home panel for a
 * logged-in user or a login page otherwise, and later screens are pushed or swapped as fragments.
 * handleDeeplink is the central router. App-scheme URIs whose target is one of a few system
 * actions are handled first, http and https URIs open a web fragment, and any other target is
 * matched against a long list of pages and actions. Targets not in that list are forwarded to
 * rewardApi.requestTarget. onPause and onResume keep the music player, game manager and ad
 * controllers in step with visibility. pausedAt lets onResume detect a long absence, and the
 * fields set in onCreate are read by the later callbacks, so onCreate must finish first.
 */
package net.caltano.eliminate;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.dorvalio.sdk.IAdSdk;
import com.dorvalio.sdk.kuaishou.InitSdk;

import app.core.action.ActionDispatcher;
import ad.loader.AdPoolLoader;
import app.ads.view.PkgInstallListener;
import app.ads.install.AdPrefs;
import app.ads.install.InterstitialAd;
import app.ads.install.RewardAdController;
import app.base.BaseActivity;
import app.base.BaseFragment;
import app.bootstrap.BaseApplication;
import app.common.AppConfig;
import app.common.PrefsStore;
import app.common.UrlConfig;
import app.game.GameManager;
import app.game.SoundPlayer;
import app.deeplink.DeepLinkHandler;
import app.reward.ui.RewardApi;
import app.core.freeze.ui.UnfreezeFragment;
import app.core.freeze.ui.UnfreezeHelpFragment;
import app.login.LoginCallback;
import app.login.ShareLoginHelper;
import app.core.stats.DebugFlags;
import app.core.stats.DeviceInfo;
import app.core.ui.RewardCallback;
import app.ui.account.IdentityPage;
import app.ui.account.LoginPage;
import app.ui.account.PhoneBindPage;
import app.ui.account.SettingsPage;
import app.core.ui.bank.BankFragment;
import app.core.ui.dialog.LoadingDialog;
import app.core.ui.dialog.NetFailedFragment;
import app.core.ui.games.GameListFragment;
import app.gamecenter.GameCenterFragment;
import d.a.f.d.a.RecordFragment;
import app.core.ui.home.GamePanel;
import app.core.ui.invite.InviteFragment;
import app.core.ui.invite.InviteHelpFragment;
import app.core.ui.invite.InviteIncomeFragment;
import app.core.ui.invite.ShareFragment;
import app.core.ui.lifecycle.AppLifecycle;
import app.core.ui.lottery.LotteryFragment;
import app.core.ui.sign.SignFragment;
import app.core.ui.slots.SlotsFragment;
import app.core.ui.task.TaskFragment;
import app.wallet.WalletFragment;
import app.util.ActivityUtils;
import app.util.AdbChecker;
import app.util.AppInstaller;
import app.util.InstallInfo;
import app.web.WebFragment;
import app.helper.ParamsBuilder;

import java.util.Map;

import net.caltano.conf.DeepLinkPlug;
import net.caltano.conf.alert.DialogInfo;
import net.caltano.conf.task.RewardTask;
import net.caltano.conf.user.UserContext;

public class MainActivity extends BaseActivity<UserContext> implements LoginCallback {

    /**
     * Guard that lets performStartupChecks run its body at most once per activity instance.
     */
    public boolean initialized;
    public GamePanel homeFragment;
    public ActionDispatcher actionDispatcher;
    /**
     * Wall-clock milliseconds of the last onPause; it stays 0 until the first pause, which makes
     * onResume skip its long-absence check.
     */
    public long pausedAt;
    /**
     * Created lazily by the show_inter target, so it is null until then and every use checks for
     * null.
     */
    public InterstitialAd interstitialAd;
    public SoundPlayer musicPlayer;
    public RewardApi rewardApi;
    public GameManager gameManager;
    /**
     * Created lazily by the show_video target and reset on every onResume.
     */
    public RewardAdController autoVideoController;

    /**
     * Casts the base class's current activity; it returns null when none is set and fails at run
     * time if current holds another activity subclass.
     */
    public static MainActivity getInstance() {
        return (MainActivity) current;
    }

    @Override
    public void onLoginResult(String type, String inputCode, String inputInstall) {
        if (inputCode != null || inputInstall != null) {
            new RewardApi(this, null).bindAccount(type, inputCode, inputInstall);
        } else {
            showToast(presenter.isLoggedIn() ? "绑定失败" : "登录失败");
        }
    }

    /**
     * Called from onCreate for a logged-in user and from the start target; homeFragment and
     * rewardApi must already be assigned.
     */
    public void showHome() {
        new LoadingDialog(MainActivity.this).show();
        replaceFragment(homeFragment);
        rewardApi.update();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The assignment order matters: presenter must be set before isLoggedIn is asked, and
        // showHome reads homeFragment and rewardApi, so both are built before the branch.
        try {
            DeepLinkPlug.init();
            AppLifecycle.start(this);
            IAdSdk.setActivity(this);
            actionDispatcher = new ActionDispatcher(this);
            homeFragment = new GamePanel();
            musicPlayer = SoundPlayer.getInstance(this);
            presenter = UserContext.getInstance(this);
            gameManager = GameManager.getInstance(this);
            rewardApi = new RewardApi(this, null);
            // Only the logged-in path runs the one-time startup checks; the login page path leaves
            // initialized false.
            if (presenter.isLoggedIn()) {
                showHome();
                performStartupChecks();

            } else {
                replaceFragment(new LoginPage());
            }
            PkgInstallListener.getInstance(this);
        } catch (Exception e) {
            // a half-made activity would fail later on its null fields: fail here, with the cause
            throw new IllegalStateException(e);
        }
        // Counts creations of this activity: the first one reads the default 0 and stores 1.
        AdPrefs prefs = AdPrefs.getInstance(this);
        prefs.put("launch_count", prefs.getInt("launch_count", 0) + 1);

        // Passes a fixed app-scheme URI with a shortcut_menu path to DeepLinkHandler on every
        // creation, not only the first.
        DeepLinkHandler.handleDeeplink(this, "gyddxxx://system/shortcut_menu?key=clean&icon=i_clean&action=add&title=内存清理");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the ad SDK's activity reference so it does not keep pointing at a destroyed
        // activity.
        IAdSdk.setActivity(null);
        AppLifecycle.stop();
        if (interstitialAd != null) {
            interstitialAd.release();
            // After release, the ad is also taken off its slot's listener list so the slot no
            // longer calls back into it.
            interstitialAd.slot.listeners.remove(interstitialAd);
        }
        if (autoVideoController != null) autoVideoController.release();
    }

    @Override
    public void onPause() {
        super.onPause();
        // The active flag is cleared even when the player is not playing.
        musicPlayer.active = false;
        if (musicPlayer.player.isPlaying()) {
            musicPlayer.player.pause();
        }
        gameManager.onPause();
        // Recorded so onResume can measure how long the screen was away.
        pausedAt = System.currentTimeMillis();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Acts only on request code 100 and only while no device id is known. If the reload now
        // yields an id, the SDK init flag and the ad pool cache are reset so ads are set up again
        // using it.
        if (requestCode == 100 && TextUtils.isEmpty(DeviceInfo.deviceId)) {
            DeviceInfo.loadDeviceId(this);
            if (!TextUtils.isEmpty(DeviceInfo.deviceId)) {
                InitSdk.sInited = false;
                AdPoolLoader.resetCache();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        musicPlayer.active = true;
        // Playback restarts only when music is enabled, though active is set either way.
        if (musicPlayer.musicEnabled) {
            musicPlayer.player.start();
        }
        gameManager.onResume();
        // A long absence is more than 10 * 60 * 1000 = 600000 ms. For example, a pause at T and a
        // resume at T + 11 minutes shows a loading dialog and may relaunch the splash, while a
        // resume after 5 minutes does neither.
        if (pausedAt > 0 && pausedAt + 10 * 60 * 1000 < System.currentTimeMillis() && presenter.isLoggedIn()) {
            if (presenter.isSplashRequired() && presenter.isLoggedIn()) {
                ActivityUtils.startActivity(this, SplashActivity.class);
            }
            new LoadingDialog(this).show();
        }
        // Checked on every resume, so packages installed while the app was in the background are
        // noticed.
        PkgInstallListener.getInstance(this).checkInstalled(this);
        if (interstitialAd != null) interstitialAd.release();
        // Clears the reward controller's per-show state so the next show_video request starts
        // fresh.
        if (autoVideoController != null) {
            autoVideoController.showing = false;
            autoVideoController.rewarded = false;
            autoVideoController.removed = false;
            autoVideoController.retryCount = 0;
        }
    }

    @Override
    public boolean handleDeeplink(Uri uri, String source) {

        String target = uri.getQueryParameter("target");
        boolean handled = false;
        if ("gyddxxx".equals(uri.getScheme()) && !TextUtils.isEmpty(target)) {
            handled = true;
            switch (target) {
                case "top":
                    BaseFragment frag = currentFragment();
                    if (frag != null) frag.onDeeplink(uri, source);
                    break;
                case "request_storage_permission":
                    AdbChecker.checkStorageAndUpdate(this);
                    break;
                case "request_permission":
                    AdbChecker.requestPermission(this);
                    break;
                case "finish":
                case "exit":
                    exitApp();
                    break;
                case "back":
                    onBackPressed();
                    break;
                default:
                    // Resetting handled lets an unrecognised app-scheme target fall through to the
                    // page switch below, which reads the same target again. For example,
                    // target=sign reaches the sign case.
                    handled = false;
                    break;
            }
        }
        if (handled) {
            return true;
        }
        switch (uri.getScheme()) {
            case "http":
            case "https":
                // Any http or https URI opens as a web page whatever its target.
                pushFragment(WebFragment.newInstance(uri.toString()));
                return true;
        }
        // The page switch below does not check the scheme, so any non-web URI that carries a
        // target reaches it.
        String page = uri.getQueryParameter("target");
        if (page == null) {
            return false;
        }
        switch (page) {
            case "invite_help":
                pushFragment(new InviteHelpFragment());
                return true;
            case "history":
                pushFragment(new app.wallet.RecordFragment());
                return true;
            case "reward":
                // The dispatcher fills a new task from the URI before the task is started.
                RewardTask task = new RewardTask();
                actionDispatcher.dispatch(uri, task);
                ParamsBuilder.startTask(this, task);
                return true;
            case "show_inter": {
                // The first request creates the home-slot ad. Later requests reload the existing
                // ad, first releasing it when reset=true.
                if (presenter.isInterEnabled()) {
                    if (interstitialAd == null) {
                        interstitialAd = new InterstitialAd(this, "home");
                    } else if ("true".equals(uri.getQueryParameter("reset"))) {
                        interstitialAd.release();
                    }
                    interstitialAd.load();
                }
                return true;
            }
            case "show_video": {
                if (presenter.isVideoEnabled()) {
                    if (autoVideoController == null) {
                        // The controller is built once and reused; each request is scheduled 100
                        // ms later.
                        autoVideoController = new RewardAdController(this, new RewardCallback(MainActivity.this), "home");
                    }
                    autoVideoController.scheduleRequest(100L);
                }
                return true;
            }
            case "finish":
            case "exit": {
                exitApp();
                return true;
            }
            case "sign_out": {
                // Sign-out clears the user, the presenter, all games and the ad preferences, both
                // the persisted file and the in-memory cache, before exiting. commit writes
                // synchronously, so the prefs are emptied before exitApp runs.
                presenter.setUserInfo(null);
                presenter.clear();
                GameManager.getInstance(this).clearAll();
                PrefsStore store = AdPrefs.getInstance(this);
                SharedPreferences.Editor editor = store.getPrefs().edit();
                editor.clear();
                editor.commit();
                store.cache.clear();
                exitApp();
                return true;
            }
            case "clean": {
                // The prefs and caches are reset first, and only then is the confirmation dialog
                // shown.
                AdPrefs.getInstance(this).reset();
                BaseApplication.clearCaches(this);
                DialogInfo dialogInfo = new DialogInfo("内存清理", null, "确定");
                dialogInfo.setMessage("清理完毕！");
                showInfoDialog(dialogInfo);
                return true;
            }
            case "reset": {
                homeFragment.refresh();
                return true;
            }
            case "net_failed": {
                NetFailedFragment fragment = new NetFailedFragment();
                pushFragment(fragment);
                return true;
            }
            case "noad": {
                DialogInfo dialogInfo = AdbChecker.createNoAdDialog();
                showInfoDialog(dialogInfo);
                return true;
            }
            case "show_agreement": {

                DialogInfo dialogInfo = AdbChecker.createAgreementDialog(!presenter.isAgreementAccepted());
                showInfoDialog(dialogInfo);

                return true;
            }
            case "settings": {
                SettingsPage settingsPage = new SettingsPage();
                pushFragment(settingsPage);
                return true;
            }
            case "guide": {
                homeFragment.showGuide();
                return true;
            }
            case "pop": {
                if (presenter.isPopEnabled()) {
                    int popCount = 1;
                    // A missing or non-numeric count keeps 1, because Integer.valueOf(null) also
                    // throws. For example, count=3 gives 3 and count=abc gives 1.
                    try {
                        popCount = Integer.valueOf(uri.getQueryParameter("count"));
                    } catch (Exception ignore) {
                    }
                    homeFragment.showPop(popCount);
                }
                return true;
            }
            case "sign": {
                pushFragment(new SignFragment());
                return true;
            }
            case "task": {
                pushFragment(new TaskFragment());
                return true;
            }
            case "bank": {
                pushFragment(new BankFragment());
                return true;
            }
            case "invite": {
                // Feature-gated targets such as this one still return true when the feature is
                // off, so the link counts as handled but nothing opens.
                if (presenter.isInviteEnabled()) {
                    pushFragment(new InviteFragment());
                }
                return true;
            }
            case "unfreeze_help": {
                UnfreezeHelpFragment unfreezeHelpFragment = new UnfreezeHelpFragment();
                pushFragment(unfreezeHelpFragment);
                return true;
            }
            case "unfreeze": {
                UnfreezeFragment unfreezeFragment = new UnfreezeFragment();
                pushFragment(unfreezeFragment);
                return true;
            }
            case "lottery": {
                pushFragment(new LotteryFragment());
                return true;
            }
            case "games_history": {
                pushFragment(new RecordFragment());
                return true;
            }
            case "slots": {
                if (presenter.isSlotsEnabled()) {
                    pushFragment(new SlotsFragment());
                }
                return true;
            }
            case "contact": {
                pushFragment(WebFragment.newInstance(UrlConfig.contactUrl));
                return true;
            }
            case "tips":
            case "help": {
                pushFragment(WebFragment.newInstance(UrlConfig.helpUrl));
                return true;
            }
            case "invite_income": {
                pushFragment(new InviteIncomeFragment());
                return true;
            }
            case "games": {
                // Cancelable defaults to true; only the exact value "false" turns it off.
                boolean cancelable = !"false".equals(uri.getQueryParameter("cancelable"));
                BaseFragment gameCenterFragment = GameCenterFragment.newInstance(uri.getQueryParameter("id")).setCancelable(cancelable);
                pushFragment(gameCenterFragment);
                return true;
            }
            case "games_page": {
                if (presenter.isGamesEnabled()) {
                    pushFragment(new GameListFragment());
                }
                return true;
            }

            case "phone": {
                PhoneBindPage bindPage = new PhoneBindPage();
                // Pushed onto whichever activity is current rather than onto this one, and skipped
                // when none is set.
                if (BaseActivity.current != null)
                    BaseActivity.current.pushFragment(bindPage);
                return true;
            }
            case "wechat": {
                ShareLoginHelper shareLoginHelper = ShareLoginHelper.getInstance(this, AppConfig.wechatAppId);
                shareLoginHelper.login(this);
                return true;
            }
            case "skip":
                new RewardApi(this, null).reportAutoState(false);
                return true;
            case "start":
                showHome();
                return true;
            // Accepted as handled with no action.
            case "home":
            case "alipay":
            case "qq":
                return true;
            case "recall":
                new RewardApi(this, null).reportEnter();
                return true;
            case "cancellation":
                new RewardApi(this, null).reportStart();
                return true;
            case "cancellation_confirm":
                new RewardApi(this, null).reportEnd();
                return true;
            case "withdraw": {
                if (presenter.isMoneyEnabled()) {
                    pushFragment(new WalletFragment());
                }
                return true;
            }
            case "share": {
                pushFragment(new ShareFragment());
                return true;
            }
            case "id_card": {
                pushFragment(new IdentityPage());
                return true;
            }
            case "install": {
                // The chain is tried in order. An installed package is reported and launched.
                // Otherwise a stored entry for the package opens its uri with an install prompt.
                // Failing that, if any entries exist and match is not "true", the first usable
                // stored entry is opened. Otherwise the market page for the package opens.
                String pkgName = uri.getQueryParameter("pkg");
                // 获取安装包信息
                Map<String, InstallInfo> installInfos = AdPrefs.getInstance(this).getInstallInfos();


                String noMatch = uri.getQueryParameter("match");
                InstallInfo info = installInfos.get(pkgName);
                if (AppInstaller.isInstalled(MainActivity.this, new String[]{pkgName})) {
                    PkgInstallListener.getInstance(this)
                            .notifyInstalled(this, pkgName, "task");
                    ActivityUtils.launchApp(this, pkgName);
                } else if (info != null) {
                    ActivityUtils.openUrl(this, info.uri);
                    AdbChecker.promptInstall(this);
                } else if (!installInfos.isEmpty() && !"true".equals(noMatch)) {
                    // Entries are tried in the map's iteration order, and the loop stops after the
                    // first one whose open and prompt do not throw. For example, pkg=a with only b
                    // stored and no match parameter opens b's uri.
                    for (String key : installInfos.keySet()) {
                        try {
                            InstallInfo installInfo = installInfos.get(key);
                            ActivityUtils.openUrl(this, installInfo.uri);
                            AdbChecker.promptInstall(this);
                            break;
                        } catch (Exception e) {
                        }
                    }
                } else {
                    // Reached when nothing is stored or when match=true.
                    ActivityUtils.openUrl(this, "market://details?id=" + pkgName);
                }
                return true;
            }
            case "invite_code": {
                String code = uri.getQueryParameter("code");
                new RewardApi(this, null).reportInviteCode(code);
                return true;
            }
            case "user_agreement_page": {
                ActivityUtils.openWithPackage(this, UrlConfig.agreementUrl, getPackageName());
                // Each agreement and privacy target clears the pending flag after opening its
                // page, whether inside the app or through the package.
                presenter.clearPendingFlag();
                return true;
            }
            case "user_agreement": {
                pushFragment(WebFragment.newInstance(UrlConfig.agreementUrl));
                presenter.clearPendingFlag();
                return true;
            }
            case "privacy_page": {
                ActivityUtils.openWithPackage(this, UrlConfig.privacyUrl, getPackageName());
                presenter.clearPendingFlag();
                return true;
            }
            case "privacy": {
                pushFragment(WebFragment.newInstance(UrlConfig.privacyUrl));
                presenter.clearPendingFlag();
                return true;
            }
            case "update": {
                // Without the update permission, a dialog is shown instead of the update check.
                if (AdbChecker.canUpdate(this)) {
                    rewardApi.checkUpdate();
                } else {
                    showInfoDialog(AdbChecker.createUpdateDialog());
                }

                return true;
            }
            default:
                // Unknown targets are forwarded to rewardApi, and the method then reports false as
                // not handled.
                rewardApi.requestTarget(page);
                break;
        }
        return false;
    }

    public static RewardAdController getAutoVideoController(MainActivity activity) {
        return activity.autoVideoController;
    }

    @Override
    public void onExit() {
        rewardApi.requestPrompt();
    }

    /**
     * The privacy check runs only for a logged-in user past the first launch. The splash is
     * skipped when the activity was started with a data URI, so deep-link launches go straight in.
     */
    public final void performStartupChecks() {
        if (!initialized) {
            initialized = true;
            if (presenter.isLoggedIn() && !presenter.isFirstLaunch()) {
                DebugFlags.checkPrivacy(this);
            }
            if (presenter.isSplashRequired() && presenter.isLoggedIn()) {
                if (getIntent() == null || getIntent().getData() == null) {
                    ActivityUtils.startActivity(this, SplashActivity.class);
                }
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // The home fragment gets the first chance to consume back, whichever fragment is showing.
        if (!homeFragment.onBackPressed())
            super.onBackPressed();
    }


}
