// Stand-in for the Aliyun push SDK (not served here): registers the OPPO push channel (no OPPO push
// service here: nothing to do).
package com.alibaba.sdk.android.push.register;

import android.content.Context;

public class OppoRegister {
    public static void registerAsync(Context context, String appKey, String appSecret) {
    }
}
