// Stand-in for the GroMore mediation SDK's privacy settings (not the real SDK).
package com.bytedance.msdk.api.v2;

public interface GMPrivacyConfig {
    boolean isCanUsePhoneState();
}
