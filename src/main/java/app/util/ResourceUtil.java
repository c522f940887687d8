/*
 * Builds Resources for a separate APK file and compresses strings into a compact Base64 form.
 * Resources are created by making a new AssetManager, adding the APK path through reflection, and
 * wrapping it with the host's display metrics and configuration.
 */
package app.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.text.TextUtils;
import android.util.Base64;

import app.core.stats.DebugFlags;

import java.io.ByteArrayOutputStream;
import java.util.zip.GZIPOutputStream;

public class ResourceUtil {

    /**
     * Resources subclass that pairs a separate AssetManager with the parent's display metrics and
     * configuration, so lookups resolve for the same screen and locale as the host.
     */
    public static class PluginResources extends Resources {

        public PluginResources(AssetManager asset, Resources parent) {
            super(asset, parent.getDisplayMetrics(), parent.getConfiguration());
        }
    }

    /**
     * Returns null when the ApplicationInfo has no sourceDir; otherwise delegates using the
     * context's own Resources as the parent.
     */
    public static Resources getResources(final Context context, ApplicationInfo app) {
        Resources pluginResources = null;
        if (app.sourceDir != null) {
            pluginResources = getResources(context.getResources(), app.sourceDir);
        }
        return pluginResources;
    }

    /**
     * Any exception while creating the AssetManager or wrapping it returns null.
     */
    public static Resources getResources(Resources localResources, String apkPath) {
        Resources pluginResources = null;
        try {
            AssetManager assetManager = AssetManager.class.newInstance();
            // addAssetPath is invoked by name; with one String argument the reflective search
            // looks for a String parameter.
            ReflectUtil.invokeMethodByName(assetManager, "addAssetPath", apkPath);
            pluginResources = new PluginResources(assetManager, localResources);
        } catch (Exception e) {
        }
        return pluginResources;
    }

    /**
     * Gzips the UTF-8 bytes of str and Base64-encodes them without line breaks; a compression
     * failure leaves whatever bytes were written so far.
     */
    public static String compressToBase64(String str) {
        ByteArrayOutputStream bs = new ByteArrayOutputStream();
        try {
            GZIPOutputStream gzip = new GZIPOutputStream(bs);
            gzip.write(str.getBytes("utf-8"));
            gzip.close();
        } catch (Exception e) {
            if (DebugFlags.enabled) {
            }
        }
        // The buffer is read before it is closed; closing a ByteArrayOutputStream does not discard
        // its bytes.
        byte[] data = bs.toByteArray();
        try {
            bs.close();
        } catch (Exception e) {
            if (DebugFlags.enabled) {
            }
        }
        String encoded = Base64.encodeToString(data, Base64.NO_WRAP);
        // When present, this fixed 12-character prefix is removed; 12 Base64 characters stand for
        // exactly 9 bytes, so the remainder stays aligned on 4-character groups.
        if (!TextUtils.isEmpty(encoded) && encoded.startsWith("H4sIAAAAAAAA")) {
            encoded = encoded.substring(12);
        }
        return encoded;
    }
}
