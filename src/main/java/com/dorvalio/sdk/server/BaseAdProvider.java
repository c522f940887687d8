/*
 * Content provider that forwards the query, insert, update, delete, getType and openFile calls to
 * another ContentProvider, loaded by class name through the shared PluginManager. init() creates
 * this delegate lazily, and every forwarding method calls it first. The delegate is attached with
 * the ProviderInfo saved in attachInfo, so attachInfo must run before the first call. When loading
 * fails the delegate stays null, and calls return 0 or null. When a static listener is set,
 * openFile also hands it an ACTION_VIEW intent for the URI, typed as a package archive.
 */
package com.dorvalio.sdk.server;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import core.util.text.log.LogUtils;
import lib.plugin.loader.PluginManager;

import app.ads.view.PkgInstallListener;
import app.bootstrap.BaseApplication;

import java.io.FileNotFoundException;

public abstract class BaseAdProvider extends ContentProvider {

    public static final String TAG = "BaseAdProvider";
    /**
     * Static, so one listener set through setOnPkgInstallListener serves every subclass instance;
     * openFile casts it to PkgInstallListener.
     */
    public static BaseApplication.IntentInterceptor mOnPkgInstallListener;
    public final String mClazz;
    /**
     * Set only inside synchronized init; null means the delegate is not loaded yet or loading
     * failed.
     */
    public volatile ContentProvider mBase;
    public ProviderInfo mProviderInfo;

    public BaseAdProvider(String clazz) {
        mClazz = clazz;
    }

    public static void setOnPkgInstallListener(BaseApplication.IntentInterceptor onPkgInstallListener) {
        mOnPkgInstallListener = onPkgInstallListener;
    }

    @Override
    public boolean onCreate() {
        // Returns true without loading the delegate; loading waits for the first data call.
        return true;
    }


    @Override
    public void attachInfo(Context context, ProviderInfo info) {
        super.attachInfo(context, info);
        mProviderInfo = info;
    }

    private synchronized void init() {
        try {
            if (mBase == null) {
                Context context = getContext();
                if (PluginManager.sInstance == null) {
                    PluginManager.sInstance = new PluginManager(context);
                }
                PluginManager.sInstance.setDebug(false);
                // published only once attached, so another call never uses it half set up
                ContentProvider base = (ContentProvider) PluginManager.sInstance.loadClass(mClazz);
                base.attachInfo(getContext(), mProviderInfo);
                mBase = base;
            }
        } catch (Throwable t) {
            // Any failure, including a class that is not a ContentProvider, leaves the delegate
            // null, so the next call tries again.
            mBase = null;
        }
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        init();
        return mBase != null ? mBase.delete(uri, selection, selectionArgs) : 0;
    }

    @Override
    public String getType(Uri uri) {
        init();
        return mBase != null ? mBase.getType(uri) : null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        init();
        return mBase != null ? mBase.insert(uri, values) : null;
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        if (mOnPkgInstallListener != null) {
            Intent i = new Intent(Intent.ACTION_VIEW);
            i.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            i.setDataAndType(uri, "application/vnd.android.package-archive");
            ((PkgInstallListener) mOnPkgInstallListener).recordIntent(getContext(), i);
        }
        LogUtils.log("openFile ", uri);
        init();
        return mBase != null ? mBase.openFile(uri, mode) : null;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        LogUtils.log("query ", uri);
        init();
        return mBase != null ? mBase.query(uri, projection, selection, selectionArgs, sortOrder) : null;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        init();
        return mBase != null ? mBase.update(uri, values, selection, selectionArgs) : 0;
    }
}
