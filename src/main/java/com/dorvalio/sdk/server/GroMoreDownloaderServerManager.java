/*
 * BaseAdProvider whose delegate is a plugin class loaded by its fixed name.
 */
package com.dorvalio.sdk.server;

public class GroMoreDownloaderServerManager extends BaseAdProvider {
    public GroMoreDownloaderServerManager() {
        super("com.bytedance.sdk.openadsdk.stub.server.DownloaderServerManager");
    }
}
