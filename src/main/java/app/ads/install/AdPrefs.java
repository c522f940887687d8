/*
 * A preference store named "ads" that holds ad settings: slot ids per ad type, with subtype
 * fallback and rotation, level thresholds and daily show counters. It also records packages whose
 * install was started from an ad download intent. The constructor loads the last reset time. When
 * adx_reward is missing, it seeds key/value pairs from a bundled asset. recordInstallIntent works
 * out each install's package and source, keeps it in memory and persists it in inst_info_set, and
 * getInstallInfos rebuilds the map from that set. checkReset rolls the day over and runs before
 * the counters, levels or install records are read.
 */
package app.ads.install;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;

import com.dorvalio.sdk.IAdSdk;

import app.bootstrap.BaseApplication;
import app.common.PrefsStore;
import ad.loader.AdPoolLoader;
import app.core.stats.DebugFlags;
import app.util.DateUtil;
import app.util.InstallInfo;
import core.io.file.FileDeleter;
import core.util.text.log.LogUtils;

import java.io.File;
import java.io.InputStream;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

public class AdPrefs extends PrefsStore {
    public static AdPrefs instance;
    /**
     * In-memory install records keyed by package name. recordInstallIntent fills it,
     * getInstallInfos rebuilds it from inst_info_set when it is empty, and reset replaces it.
     */
    public Map<String,InstallInfo > installInfos = new HashMap<>();
    public Map<String,String> packageMap;
    /**
     * Package of the latest recorded install intent; reset and PkgInstallListener.notifyInstalled
     * set it back to null.
     */
    public String lastInstalledPkg;
    /**
     * Start of the current day window that checkReset tests; the constructor replaces it with the
     * stored inst_pkg_reset_time when one exists.
     */
    public Date resetTime = new Date();
    public AdPrefs(Context context) {
        super(context, "ads");

        // ad_alert defaults to "never", and getAlertValue falls back to that key when no subtype
        // entry exists.
        putDefault("ad_alert", "never");

        // The SDK's static skip flag is copied from skip_enabled only here, when the store is
        // built.
        IAdSdk.sSkipEnabled =getBoolean("skip_enabled",false);

        // -1 or absent keeps resetTime at construction time, which is stored as the first reset.
        long resetTimeLong = getLong("inst_pkg_reset_time", -1);
        if(resetTimeLong>0) resetTime.setTime(resetTimeLong);
        else put("inst_pkg_reset_time", resetTime.getTime());
        // adx_reward marks that seeding has happened, so the bundled values are loaded only while
        // that key is absent.
        if(cache.get("adx_reward")==null){
            JSONArray array = null;
            // A failure while opening, reading or parsing the asset leaves array null, so the loop
            // below stores nothing.
            try {
                InputStream is = context.getAssets().open("dorvalio.dat");
                int length = is.available();
                byte[] buffer = new byte[length];
                is.read(buffer);
                is.close();
                String data = new String(buffer, "UTF-8");
                array = new JSONArray(data);
            } catch (Exception e) {
            }
            for (int i = 0; array != null && i < array.length(); i++) {
                try {
                    JSONObject obj = array.getJSONObject(i);
                    // Each element is a one-entry object and only its first key is used; for
                    // example {"ad_feed":"a,b"} stores ad_feed = "a,b". A bad element is skipped
                    // and the rest are still stored.
                    String key = obj.keys().next();
                    String value = obj.getString(key);
                    put(key, value);
                } catch (Exception e) {
                }
            }
        }
    }

    /**
     * Records an install intent once per intent URI; an intent whose toURI string matches an
     * existing record is ignored. The package comes from the apk file name on gdt paths, from the
     * id query parameter on market URIs, or otherwise from the apk archive found by mapping the
     * content path to a storage folder. Intents with no package, or that target this app, are
     * dropped.
     */
    public void recordInstallIntent(Context context, Intent intent) {
        String uri = intent.toURI();
        boolean contains = false;
        Set<String> set = installInfos.keySet();
        for (String pkg: set) {
            InstallInfo info = installInfos.get(pkg);
            if(uri.equals(info.uri)){
                contains=true;
                break;
            }
        }
        if(!contains){
            InstallInfo info = new InstallInfo();
            Uri data = intent.getData();
            if(data!=null){
                String lastSegment = data.getLastPathSegment();
                // A last segment such as com.example.game.apk gives package com.example.game with
                // source gdt; a segment that does not end in .apk leaves the package null, so
                // nothing is recorded.
                if(data.getPath().contains("gdt_sdk_download_path1")){
                    if(lastSegment!=null && lastSegment.endsWith(".apk")){
                        info.packageName = lastSegment.substring(0,lastSegment.length()-4);
                        info.source = "gdt";
                    }
                }else if("market".equals(data.getScheme())){
                    info.packageName = data.getQueryParameter("id");
                    info.source = "market";
                }else{
                    LogUtils.log("uri: ").append(data.getPath()).toString();
                    String path = data.getPath();
                    // map the provider path to the downloaded apk file
                    File file = null;
                    if(path.contains("external_storage_root")){
                        // This assumes the path starts with the prefix: the prefix (22 characters)
                        // plus its slash are cut off, so /external_storage_root/Download/a.apk
                        // becomes Download/a.apk under external storage.
                        String folder = path.substring("/external_storage_root".length()+1);
                        file = new File(Environment.getExternalStorageDirectory(),folder);
                    }else if(path.contains("tt_external_root")){
                        String folder = path.substring("/tt_external_root".length()+1);
                        file = new File(Environment.getExternalStorageDirectory(),folder);
                    }else if(path.contains("tt_internal_cache_download")){
                        file = new File(context.getCacheDir(),LogUtils.concat("Download/",lastSegment));
                    }else if(path.contains("tt_internal_file_download")){
                        file = new File(context.getFilesDir(),LogUtils.concat("Download/",lastSegment));
                    }else if(path.contains("tt_external_download")){
                        file = new File(Environment.getExternalStorageDirectory(),LogUtils.concat("Download/",lastSegment));
                    }else if(path.contains("tt_external_files_download")){
                        file = context.getExternalFilesDir("Download/"+lastSegment);
                    }else if(path.contains("bdpathsd")){
                        file = new File(Environment.getExternalStorageDirectory(),LogUtils.concat("bddownload/",lastSegment));
                    }else if(path.contains("bdpath")){
                        file = new File(context.getFilesDir(),LogUtils.concat("bddownload/",lastSegment));
                    }
                    if(file!=null && file.exists()){
                        LogUtils.log("file: ").append(file.getAbsolutePath()).toString();
                        String apkPath = file.getAbsolutePath();
                        String[] parse = new String[2];
                        // If the archive cannot be parsed, the null result throws inside the try,
                        // the package stays null and the intent is not recorded.
                        try {
                            parse[0] = context.getPackageManager().getPackageArchiveInfo(apkPath, PackageManager.GET_ACTIVITIES).packageName;
                        } catch (Exception e) {
                        }
                        info.packageName = parse[0];
                        info.appName = parse[1];
                        String providerInfo = data.getPath();
                        // The source is chosen from the same path markers that were used to find
                        // the file.
                        if(providerInfo.contains("external_storage_root")){
                            info.source = "kuaishou";
                        }else if(providerInfo.contains("tt_external_root") || providerInfo.contains("tt_internal_cache_download") || providerInfo.contains("tt_internal_file_download") || providerInfo.contains("tt_external_download") || providerInfo.contains("tt_external_files_download")){
                            info.source = "toutiao";
                        }else if(providerInfo.contains("bdpath") || providerInfo.contains("bdpathsd")){
                            info.source = "baidu";
                        }else{
                            info.source = null;
                        }
                    }
                }
                LogUtils.log("pkg: ").append(info.packageName).toString();
            }
            // Only a named package other than this app is stored. It is kept in memory, persisted
            // in inst_info_set as its string form, and reported as pkg_inst.
            if(info.packageName!=null && !context.getPackageName().equals(info.packageName)){
                info.uri = uri;
                lastInstalledPkg = info.packageName;
                installInfos.put(lastInstalledPkg,info);
                addToSet("inst_info_set", info.toString());
                DebugFlags.report("pkg_inst",info.packageName,info.source,"");
            }
        }
    }

    /**
     * On the first call of a new day this stores the new reset time and clears the install records
     * and the ads folder. It then copies inst_pkg_reward into inst_pkg_yesterday and sets the
     * reward and feed show counters to zero; the counters of other types are not cleared here.
     */
    public void checkReset(){
        if(!DateUtil.isToday(this.resetTime)){
            this.resetTime = new Date();
            put("inst_pkg_reset_time", resetTime.getTime());
            reset();
            put("inst_pkg_yesterday", cache.get("inst_pkg_reward"));
            put("today_show.reward",0);
            put("today_show.feed",0);
        }
    }

    /**
     * Rebuilds the map from inst_info_set only when it is empty. Entries whose string gives no
     * package are skipped, and a later entry for the same package replaces the earlier one.
     */
    public Map<String, InstallInfo> getInstallInfos() {
        checkReset();
        if(installInfos.isEmpty()){
            installInfos = new HashMap<>();
            Set<String> inst_info_set = (Set<String>) cache.get("inst_info_set");
            if(inst_info_set!=null&&!inst_info_set.isEmpty()){
                Iterator<String> it = inst_info_set.iterator();
                while (it.hasNext()) {
                    String data = it.next();
                    InstallInfo info = new InstallInfo(data);
                    if(info.packageName!=null){
                        installInfos.put(info.packageName,info);
                    }
                }
            }
        }
        return installInfos;
    }
    /**
     * Tries type_subType + ext first, then falls back to type + ext. For example
     * getAid("feed","home") tries feed_home.aid, then feed.aid. A dot is added to ext when it is
     * missing.
     */
    public final String getIdForKey(String type,String subType,String ext) {
        if(!TextUtils.isEmpty(subType)){
            subType = "_"+subType;
        }
        if(!TextUtils.isEmpty(ext)&&!ext.startsWith(".")){
            ext = "."+ext;
        }
        String key = LogUtils.join(type,subType,ext);
        String idStr = (String) cache.get(key);
        if(idStr==null){
            key = type+ext;
            idStr = (String) cache.get(key);
        }
        // several ids separated by "|" rotate with the launch count
        if(idStr!=null&&idStr.contains("|")){
            String[] ids = idStr.split("\\|");
            int index = getInt("launch_count",0)%ids.length;
            idStr = ids[index];
        }
        return idStr;
    }

    /**
     * Creates the shared instance on the first call with the context given; contexts passed on
     * later calls are not used.
     */
    public static AdPrefs getInstance(Context context){
        if(instance==null){
            instance = new AdPrefs(context);
        }
        return instance;
    }

    public void setLastUpdate(int lastUpdate) {
        this.put("last_update", lastUpdate);
    }

    /**
     * Clears AdPoolLoader's cache each time the base store calls onInit.
     */
    @Override public void onInit(){
        AdPoolLoader.resetCache();
    }

    /**
     * level.<type> holds comma-separated thresholds, and the level is the index of the first
     * threshold above today's show count, or the last index when none is. For "3,10,20": a count
     * of 5 gives 1 and a count of 25 gives 2. A missing entry gives 0, and a non-numeric entry
     * reached before a match leaves the last index.
     */
    public int getLevel(String type) {
        checkReset();
        String levelStr = getString("level."+type,null);
        int level = 0;
        if(!TextUtils.isEmpty(levelStr)){
            try {
                int count = getInt("today_show."+type,0);
                String[] split = levelStr.split(",");
                level = split.length-1;
                for (int i = 0; i < split.length; i++) {
                    int l = Integer.parseInt(split[i]);
                    if(count<l){
                        level = i;
                        break;
                    }
                }
            } catch (Exception e) {
            }
        }
        return level;
    }


    public String getAid(String type, String defaultKey) {

        return getIdForKey(type, defaultKey,".aid");
    }
    
    /**
     * Looks up ad_alert_<defaultKey>, then falls back to ad_alert, which defaults to "never".
     */
    public String getAlertValue(String defaultKey) {
        return getIdForKey("ad_alert", defaultKey,"");
    }

    public String getSid(String type, String defaultKey) {
        return getIdForKey(type, defaultKey,".sid");
    }
    public boolean isFlowEnabled() {
        return getBoolean("flow_enabled", true);
    }

    /**
     * Any | rotation picks one entry first, which is then split on commas; the result is null when
     * there is no adx_<type> entry.
     */
    public String[] getAdxIds(String type) {
        String mapKey = "adx_"+type;
        String idStr = getIdForKey(mapKey,"","");
        if(idStr!=null)
            return idStr.split(",");
        return null;
    }

    /**
     * The entry holds groups separated by "!", each a comma list of ids, so "a,b!c" gives
     * [[a,b],[c]]. Callers need an ad_<type>_<subType> or ad_<type> entry, because split is called
     * on the result of the lookup.
     */
    public String[][] getAdIds(String type,String subType) {
        String mapKey = "ad_"+type;
        String idStr = getIdForKey(mapKey,subType,"");
        String[] idLevelStr = idStr.split("!");
        String[][] idGroups = new String[idLevelStr.length][];
        for (int i = 0; i < idLevelStr.length; i++) {
            idGroups[i]=idLevelStr[i].split(",");
        }
        return idGroups;
    }

    public boolean hasAdx(String type) {
        String idStr = getIdForKey("adx_"+type,"","");
        return idStr!=null;
    }

    /**
     * Clears the in-memory and persisted install records and deletes the app's ads subfolder;
     * called by checkReset on a new day.
     */
    public void reset(){
        lastInstalledPkg = null;
        installInfos = new HashMap<>();
        remove("inst_info_set");
        FileDeleter.delete(BaseApplication.getSubDirFile("ads"));
    }

    /**
     * checkReset runs first, so the first show on a new day counts up from zero for reward and
     * feed.
     */
    public void incrementShowCount(String type) {
        checkReset();
        String key = "today_show."+type;
        int count = getInt(key,0);
        put(key,++count);
    }
}
