/*
 * Forwards provider calls to another fixed plugin class through BaseAdProvider.
 */
package com.dorvalio.sdk.server;

public class GroMoreMainProcessProviderProxy extends BaseAdProvider {
    public GroMoreMainProcessProviderProxy() {
        super("com.bytedance.pangle.provider.MainProcessProviderProxy");
    }
}
