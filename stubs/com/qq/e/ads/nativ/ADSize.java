// Stand-in for the GDT ad SDK's ad size (not the real SDK).
package com.qq.e.ads.nativ;

public class ADSize {
    public final int height;

    public ADSize(int width, int height) {
        this.height = height;
    }
}
