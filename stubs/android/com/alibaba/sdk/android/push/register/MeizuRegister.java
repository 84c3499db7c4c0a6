// Stand-in for the Aliyun push SDK (not served here): registers the Meizu push channel (no Meizu push
// service here: nothing to do).
package com.alibaba.sdk.android.push.register;

import android.content.Context;

public class MeizuRegister {
    public static void registerAsync(Context context, String appId, String appKey) {
    }
}
