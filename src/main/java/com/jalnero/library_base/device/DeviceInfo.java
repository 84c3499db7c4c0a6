/*
 * Reports the phone's model name as the platform's Build gives it.
 */
package com.jalnero.library_base.device;

import android.os.Build;

public class DeviceInfo {

    public static String getModel() {
        return Build.MODEL;
    }
}
