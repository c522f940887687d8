/*
 * Callbacks for a loaded ad, its status changes and load errors.
 */
package com.dorvalio.sdk;

public interface IAdListener {

    void onAdLoaded(IAdInfo adInfo);

    void onAdStatusChanged(IAdInfo adInfo);

    void onAdError(String error);

}
