// Stand-in for the Aliyun push SDK (not served here): registers the vivo push channel (no vivo push
// service here: nothing to do).
package com.alibaba.sdk.android.push.register;

import android.content.Context;

public class VivoRegister {
    public static void registerAsync(Context context) {
    }
}
