/*
 * Provider that forwards all calls to a fixed plugin content provider class.
 */
package com.dorvalio.sdk.server;

public class BaiduProvider extends BaseAdProvider {

    public BaiduProvider() {
        super("com.baidu.mobads.openad.FileProvider");
    }
}
