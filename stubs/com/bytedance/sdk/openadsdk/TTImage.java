// Stand-in for the Pangle ad SDK's image info (not the real SDK).
package com.bytedance.sdk.openadsdk;

public interface TTImage {
    String getImageUrl();
}
