// Stand-in for the OpenInstall SDK (not served here). There is no OpenInstall service: an Intent that
// carries a link (data URI) wakes the app up with that link as data and the channel from the setting
// -Dstub.openinstall.channel; an Intent without one does not. Registration reports succeed.
package com.fm.openinstall;

import android.content.Context;
import android.content.Intent;

import com.fm.openinstall.listener.AppWakeUpAdapter;
import com.fm.openinstall.model.AppData;

public class OpenInstall {
    public static void init(Context context) {
    }

    public static void getWakeUp(Intent intent, AppWakeUpAdapter adapter) {
        if (intent != null && intent.getData() != null) {
            adapter.onWakeUp(new AppData(System.getProperty("stub.openinstall.channel"), intent.getDataString()));
        }
    }

    public static void reportRegister() {
    }
}
