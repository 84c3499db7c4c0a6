// Stand-in for the JPush SDK (not served here): sets this device's push alias (no JPush service here:
// nothing to do).
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {
    public static void setAlias(Context context, int sequence, String alias) {
    }
}
