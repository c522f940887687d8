package com.dorvalio.sdk.api;

import com.dorvalio.sdk.IAdInfo;

/**
 * An ad served by the app's own api; the loaders queue it under getBrand().
 */
public class ApiAdInfo extends IAdInfo {

    public String getBrand() {
        return mBrand;
    }
}
