// Stand-in for the GDT ad SDK's error value (not the real SDK).
package com.qq.e.comm.util;

public class AdError {
    private final int mCode;
    private final String mMsg;

    public AdError(int code, String msg) {
        mCode = code;
        mMsg = msg;
    }

    public String getErrorMsg() {
        return mCode + ": " + mMsg;
    }
}
