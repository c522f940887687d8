/*
 * Keeps the signed-in user, the points, the reward counter and the feature flags in the "account"
 * PrefsStore, read through typed getters with defaults. The user, points, counter and settings
 * setters write their keys and then call onInit. onInit copies uid and tokens into AppConfig and
 * notifies the points and counter listeners. getUserInfo and getRewardCounter rebuild their beans
 * by binding the whole stored cache as JSON, so stored key names must match the beans'
 * @JsonProperty keys.
 */
package net.caltano.conf.user;

import android.content.Context;
import android.text.TextUtils;

import app.common.AppConfig;
import app.common.PrefsStore;
import app.reward.ui.RewardCounter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import net.caltano.json.JsonBinder;
import net.caltano.json.JsonProperty;

import org.json.JSONObject;

/**
 * The signed-in user, the points, the reward counter and the flags, kept in the "account" store.
 * Every value can be set by a gyddxxx://account?key=value link or by a backend answer.
 */
public class UserContext extends PrefsStore {
    /**
     * Made by the first getInstance call and reused afterwards; any context passed on later calls
     * is ignored.
     */
    public static UserContext instance;
    public List<PointsListener> pointsListeners = new ArrayList<>();
    public List<RewardCounterListener> counterListeners = new ArrayList<>();

    public interface PointsListener {
        void onPointsChanged(float points);
    }

    public interface RewardCounterListener {
        void showBalance(RewardCounter counter);
    }

    public UserContext(Context context) {
        super(context, "account");
    }

    public static UserContext getInstance(Context context) {
        if (instance == null) {
            instance = new UserContext(context);
        }
        return instance;
    }

    @Override
    public void onInit() {
        // A missing key leaves AppConfig holding an empty string rather than an old value.
        AppConfig.uid = getString("uid", "");
        AppConfig.userToken = getString("token", "");
        AppConfig.guestToken = getString("guest_token", "");
        // null while PrefsStore's constructor runs, when nobody listens yet
        if (pointsListeners == null) {
            return;
        }
        // Listeners are called on copies of the lists, so a listener may remove itself while being
        // notified.
        for (PointsListener listener : new ArrayList<>(pointsListeners)) {
            listener.onPointsChanged(getPoints());
        }
        for (RewardCounterListener listener : new ArrayList<>(counterListeners)) {
            listener.showBalance(getRewardCounter());
        }
    }

    public UserInfo getUserInfo() {
        // Binds the whole store, so the stored uid, token, username, avatar and invite_code keys
        // reach the matching UserInfo setters, and other keys find no setter.
        return JsonBinder.bind(new UserInfo(), new JSONObject(cache));
    }

    @JsonProperty("user")
    public void setUserInfo(UserInfo info) {
        // A null user is replaced by an empty one, whose null fields are then written to each key.
        if (info == null) {
            info = new UserInfo();
        }
        put("uid", info.uid);
        put("token", info.token);
        put("username", info.name);
        put("avatar", info.avatar);
        put("invite_code", info.code);
        onInit();
    }

    public float getPoints() {
        // Points are read as a string and parsed; with nothing stored the string is "0", giving
        // 0.0.
        return Float.parseFloat(getString("points", "0"));
    }

    @JsonProperty("points")
    public void setPoints(float points) {
        put("points", points);
        onInit();
    }

    public RewardCounter getRewardCounter() {
        // Rebuilt from the whole store in the same way as getUserInfo.
        return JsonBinder.bind(new RewardCounter(), new JSONObject(cache));
    }

    @JsonProperty("counter")
    public void setRewardCounter(RewardCounter counter) {
        // Unlike setUserInfo, there is no replacement for null here, so counter must not be null.
        put("level", counter.level);
        put("bank", counter.bank);
        onInit();
    }

    /**
     * Flags and values from the backend, stored as they come.
     */
    @JsonProperty("settings")
    public void setSettings(JSONObject settings) {
        // Each settings key is stored at the top level of the store, sharing one namespace with
        // uid, points and the flags read below.
        for (Iterator<String> keys = settings.keys(); keys.hasNext(); ) {
            String key = keys.next();
            put(key, settings.opt(key));
        }
        // Stamps the moment of this update for getTimeUpdate; 0 there means no settings have
        // arrived.
        put("time_update", System.currentTimeMillis());
        onInit();
    }

    public long getTimeUpdate() {
        return getLong("time_update", 0);
    }

    public void addPointsListener(PointsListener listener) {
        pointsListeners.add(listener);
    }

    public void removePointsListener(PointsListener listener) {
        pointsListeners.remove(listener);
    }

    public void addRewardCounterListener(RewardCounterListener listener) {
        counterListeners.add(listener);
    }

    public Map<String, String> getParams() {
        Map<String, String> params = new HashMap<>();
        params.put("uid", AppConfig.uid);
        params.put("token", AppConfig.userToken);
        params.put("channel", AppConfig.channel);
        params.put("version", AppConfig.version);
        return params;
    }

    public String buildUrl(String url) {
        // Joins with '?' or '&': "a/b" becomes "a/b?" plus the params, and "a/b?x=1" becomes
        // "a/b?x=1&" plus the params.
        return url + (url.contains("?") ? "&" : "?") + AppConfig.commonParams();
    }

    public boolean isLoggedIn() {
        // Logged in means a non-empty stored token; a missing key gives null, which isEmpty counts
        // as empty.
        return !TextUtils.isEmpty(getString("token", null));
    }

    public boolean isRegistered() {
        return getBoolean("registered", false);
    }

    public boolean isAgreementAccepted() {
        return getBoolean("agreement", false);
    }

    public void acceptAgreement() {
        put("agreement", true);
    }

    /**
     * Defaults to true, so a fresh install counts as a first launch until clearPendingFlag stores
     * false.
     */
    public boolean isFirstLaunch() {
        return getBoolean("first_launch", true);
    }

    /**
     * The agreement or privacy page was opened, so the first launch is over.
     */
    public void clearPendingFlag() {
        put("first_launch", false);
    }

    public boolean isAutoLogin() {
        return getBoolean("auto_login", true);
    }

    public long getAutoLoginDelay() {
        return getLong("auto_login_delay", 1000);
    }

    public boolean isSplashRequired() {
        return getBoolean("splash_required", true);
    }

    /**
     * Hosts whose requests web pages answer empty, comma separated.
     */
    public HashSet<String> getSkipHosts() {
        // For "a.com,b.com" the set holds both hosts. Parts are not trimmed, so "a.com, b.com"
        // keeps " b.com" with its space.
        return new HashSet<>(Arrays.asList(getString("skip_hosts", "").split(",")));
    }

    public boolean isReady() {
        return getBoolean("ready", true);
    }

    /**
     * bank_hidden and unfreeze_enabled are the flags here that default to false; every other flag
     * stays on until false is stored.
     */
    public boolean isBankHidden() {
        return getBoolean("bank_hidden", false);
    }

    public boolean isAdEnabled() {
        return getBoolean("ad_enabled", true);
    }

    public boolean isCloseEnabled() {
        return getBoolean("close_enabled", true);
    }

    public boolean isCountdownEnabled() {
        return getBoolean("countdown_enabled", true);
    }

    public boolean isFeedEnabled() {
        return getBoolean("feed_enabled", true);
    }

    public boolean isGamesEnabled() {
        return getBoolean("games_enabled", true);
    }

    public boolean isGamesTipsEnabled() {
        return getBoolean("games_tips_enabled", true);
    }

    public boolean isInterEnabled() {
        return getBoolean("inter_enabled", true);
    }

    public boolean isInviteEnabled() {
        return getBoolean("invite_enabled", true);
    }

    public boolean isMoneyEnabled() {
        return getBoolean("money_enabled", true);
    }

    public boolean isPopEnabled() {
        return getBoolean("pop_enabled", true);
    }

    public boolean isSlotsEnabled() {
        return getBoolean("slots_enabled", true);
    }

    public boolean isUnfreezeEnabled() {
        return getBoolean("unfreeze_enabled", false);
    }

    public boolean isVideoEnabled() {
        return getBoolean("video_enabled", true);
    }

    public void setSoundEnabled(boolean enabled) {
        // Stored without calling onInit, so no listener is told; the value sits in the "account"
        // preferences under this key.
        put("sound_enabled", enabled);
    }

    public void setMusicEnabled(boolean enabled) {
        put("music_enabled", enabled);
    }
}
