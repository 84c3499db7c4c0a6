// Stand-in for the Umeng common SDK. com.umeng.umsdk:common is served but cannot load on a JVM (its
// UMConfigure fails bytecode verification: "Expecting a stackmap frame"), so it is not in the build.
// There is no analytics service here: pre-init and init only note that they ran.
package com.umeng.commonsdk;

import android.content.Context;
import android.util.Log;

public class UMConfigure {
    public static void preInit(Context context, String appkey, String channel) {
        Log.d("UMConfigure", "preInit");
    }

    public static void init(Context context, int deviceType, String pushSecret) {
        Log.d("UMConfigure", "init");
    }
}
