// Stand-in for the Kuaishou ad SDK's image info (not the real SDK).
package com.kwad.sdk.api;

public class KsImage {
    private final String mUrl;

    KsImage(String url) {
        mUrl = url;
    }

    public String getImageUrl() {
        return mUrl;
    }
}
