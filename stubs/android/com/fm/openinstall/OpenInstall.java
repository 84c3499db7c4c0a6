// Stand-in for the OpenInstall SDK (not served here). There is no OpenInstall service. As with the SDK,
// nothing happens before init(context): afterwards an Intent that carries a link (data URI) wakes the app
// up with that link as data and the channel from the setting -Dstub.openinstall.channel (an Intent without
// one does not), and registration reports succeed. Test hooks: registerReports counts them; reset() puts
// the SDK back to "not set up".
package com.fm.openinstall;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.fm.openinstall.listener.AppWakeUpAdapter;
import com.fm.openinstall.model.AppData;

public class OpenInstall {
    private static final String TAG = "OpenInstall";
    private static boolean initialized;
    /** Test hook: how many registrations were reported since the SDK was set up. */
    public static int registerReports;

    public static void reset() {
        initialized = false;
        registerReports = 0;
    }

    public static void init(Context context) {
        initialized = true;
    }

    public static void getWakeUp(Intent intent, AppWakeUpAdapter adapter) {
        if (!initialized) {
            Log.w(TAG, "getWakeUp before init: ignored");
            return;
        }
        if (intent != null && intent.getData() != null) {
            adapter.onWakeUp(new AppData(System.getProperty("stub.openinstall.channel"), intent.getDataString()));
        }
    }

    public static void reportRegister() {
        if (!initialized) {
            Log.w(TAG, "reportRegister before init: ignored");
            return;
        }
        registerReports++;
    }
}
