/*
 * Base model for one loaded ad: subclasses fill the public fields and override the stub hooks,
 * while show(View) and onClick() run the shared lifecycle. The first show restarts the age clock
 * that timeout() reads and reports the display once, and each click is reported. getPreEcpm
 * derives a price from the brand string and caches it. A static IAdPoints slot passes one object
 * from setAdPoints to popAdPoints.
 */
package com.dorvalio.sdk;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import app.core.stats.DebugFlags;

public abstract class IAdInfo {
    public static final long MIN_TIMEOUT = 3000;
    /**
     * 90 hours in milliseconds (324,000,000, which fits in int before widening to long); this is
     * how long an ad that has not been shown stays valid.
     */
    public static final long MAX_TIMEOUT = 3600 * 1000 * 90;


    public boolean mIsApp;
    public boolean mClicked;
    public boolean mRemoved;
    public String mSpotId;
    public String mTitle;
    public String mDesc;
    public String mImgUrl;
    public String mIconUrl;
    public String mVideoUrl;
    public String mSource;
    public String mPkgName;
    public String mBrand;
    public int mAdLogo = 0;
    public long mCreateTime = System.currentTimeMillis();
    public boolean mHasShow = false;
    public boolean mHasReport = false;
    public OnAdClickListener mOnAdClickListener;


    /**
     * -1 means unset; getPreEcpm treats any value at or below zero as unset.
     */
    public int mPreEcpm = -1;


    public static IAdPoints mAdPoints;


    public String getSpotId() {
        return mSpotId;
    }

    public void setSpotId(String spotId) {
        mSpotId = spotId;
    }

    public long getShowTime() {
        return mCreateTime;
    }


    public IAdInfo() {
    }


    public int getAdLogo() {
        return mAdLogo;
    }


    public void setOnAdClickListener(OnAdClickListener onAdClickListener) {
        mOnAdClickListener = onAdClickListener;
    }

    public boolean isApp() {
        return mIsApp;
    }

    public boolean isVideo() {
        return false;
    }

    public String getTitle() {
        return mTitle;
    }

    public String getDesc() {
        return mDesc;
    }


    public String getSource() {
        return mSource;
    }

    public String getUrl() {
        return null;
    }

    public String getImgUrl() {
        return mImgUrl;
    }

    public String getIconUrl() {
        return mIconUrl;
    }


    private void setAdLogo(Context context) {
    }


    public ViewGroup getAdLayout() {
        return null;
    }

    public int getEcpm() {
        return getPreEcpm();
    }

    public int getPreEcpm() {
        // A brand of the form "name.N" carries a preset eCPM after the dot
        if (mPreEcpm <= 0 && mBrand.contains(".")) {
            try {
                final String lastBrand = mBrand.substring(mBrand.indexOf('.') + 1);
                // Takes everything after the first dot, so brand "x.5" gives 500. With "x.1.2" the
                // parse fails, mPreEcpm is left unchanged and the parse is tried again on the next
                // call. Once the value is positive it is cached.
                mPreEcpm = Integer.parseInt(lastBrand) * 100;
            } catch (Exception ignore) {
            }
        }
        return mPreEcpm;
    }


    public boolean isEmpty() {
        return false;
    }

    public boolean hasShow() {
        return mHasShow;
    }

    public boolean timeout() {
        // A shown ad expires 3 s after show() reset mCreateTime; an unshown one lasts 90 hours
        // from construction. An ad shown at t=10,000 ms reports a timeout from t=13,001.
        long timeout = mHasShow ? MIN_TIMEOUT : MAX_TIMEOUT;
        final long currentTime = System.currentTimeMillis();
        final boolean hasTimeout = (mCreateTime + timeout) < currentTime;
        return hasTimeout;
    }

    public void onRemove() {
        mRemoved = true;
    }

    public boolean removed() {
        return mRemoved;
    }

    public void onClose() {
    }

    public void onClick() {
        DebugFlags.report("click", getSdkBrand(), "", "");
    }

    public boolean isClicked() {
        return mClicked;
    }

    public String getPackageName() {
        return mPkgName;
    }

    public void click(View viewer) {
        onClick();
    }


    public void onShow() {
        // Kept separate from mHasShow, so a direct onShow call still reports at most once.
        if (!mHasReport) {
            mHasReport = true;
            DebugFlags.report("show", getSdkBrand(), "", "");
        }


    }

    public void show(View viewer) {
        // Only the first call acts, so timeout() counts from the first display.
        if (!mHasShow) {
            final Context context = viewer.getContext();
            mCreateTime = System.currentTimeMillis();
            mHasShow = true;
            mRemoved = false;

            setAdLogo(context);
            onShow();
        }
    }


    public final String getSdkBrand() {
        return mBrand;
    }

    @Override
    public String toString() {
        // May parse and cache the brand price as a side effect.
        return getSdkBrand() + "=" + getPreEcpm() + "@" + hashCode();
    }

    public void setSdkBrand(String brand) {
        mBrand = brand;
    }


    public void setPreEcpm(int preEcpm) {
        mPreEcpm = preEcpm;
    }

    /**
     * Returns the stored object and clears the slot; a second pop returns null until setAdPoints
     * is called again.
     */
    public static IAdPoints popAdPoints() {
        final IAdPoints toAdPoints = mAdPoints;
        mAdPoints = null;
        return toAdPoints;
    }

    public static void setAdPoints(IAdPoints adPoints) {
        mAdPoints = adPoints;
    }

    public interface OnAdClickListener {
        void onADClick(IAdInfo iAdInfo);
    }

}
