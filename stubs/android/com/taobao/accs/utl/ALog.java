// Stand-in for ALog of the Aliyun push SDK's ACCS layer (not served here): writes to android.util.Log.
package com.taobao.accs.utl;

import android.util.Log;

import java.util.Arrays;

public class ALog {
    public static void d(String tag, String msg, Object... kv) {
        Log.d(tag, kv.length == 0 ? msg : msg + " " + Arrays.toString(kv));
    }

    public static void e(String tag, String msg, Throwable t, Object... kv) {
        Log.e(tag, kv.length == 0 ? msg : msg + " " + Arrays.toString(kv), t);
    }
}
