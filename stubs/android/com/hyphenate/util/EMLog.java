// Stand-in for the Easemob SDK (not served here): its log, written to android.util.Log.
package com.hyphenate.util;

import android.util.Log;

public class EMLog {
    public static boolean debugMode = false;

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
