// Stand-in for the GroMore mediation SDK's error value (not the real SDK).
package com.bytedance.msdk.api;

public class AdError {
    public final String message;

    public AdError(String message) {
        this.message = message;
    }
}
