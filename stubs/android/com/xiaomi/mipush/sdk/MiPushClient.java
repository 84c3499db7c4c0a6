// Stand-in for the Xiaomi push SDK (not served here): registers with the MiPush service (none here:
// nothing to do).
package com.xiaomi.mipush.sdk;

import android.content.Context;

public class MiPushClient {
    public static void registerPush(Context context, String appId, String appKey) {
    }
}
