// Stand-in for the WeChat sign-in service (and the WeChat app these machines lack): an auth
// request for a non-empty app id is granted with a fresh one-time code, an empty one is refused.
package com.tencent.wechat;

import android.text.TextUtils;

import java.util.UUID;

public class WeChatAuth {

    public static String authorize(String appId) {
        if (TextUtils.isEmpty(appId)) {
            return null;
        }
        return Integer.toHexString(appId.hashCode()) + UUID.randomUUID().toString().replace("-", "").substring(0, 16);
    }
}
