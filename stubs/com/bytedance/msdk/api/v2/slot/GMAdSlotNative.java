// Stand-in for the GroMore mediation SDK's native slot (not the real SDK).
package com.bytedance.msdk.api.v2.slot;

public class GMAdSlotNative extends GMAdSlotBase {
    public static class Builder extends GMAdSlotBase.Builder<GMAdSlotNative> {
        public Builder() {
            super(new GMAdSlotNative());
        }
    }
}
