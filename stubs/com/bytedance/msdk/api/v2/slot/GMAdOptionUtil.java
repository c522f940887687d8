// Stand-in for the GroMore mediation SDK's per-network option helpers (not the real SDK): the stand-in serves no sub-networks.
package com.bytedance.msdk.api.v2.slot;

public class GMAdOptionUtil {
    /** The options of one sub-network; built as given. */
    public static class Option {
        public Option build() {
            return this;
        }
    }

    public static Option getGMAdSlotBaiduOption() {
        return new Option();
    }

    public static Option getGMAdSlotGDTOption() {
        return new Option();
    }

    public static Option getAdmobNativeAdOptions() {
        return new Option();
    }
}
