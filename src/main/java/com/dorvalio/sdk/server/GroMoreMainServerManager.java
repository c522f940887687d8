/*
 * BaseAdProvider bound to a third fixed plugin provider class name.
 */
package com.dorvalio.sdk.server;

public class GroMoreMainServerManager extends BaseAdProvider {
    public GroMoreMainServerManager() {
        super("com.bytedance.pangle.servermanager.MainServerManager");
    }
}
