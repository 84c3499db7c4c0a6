// Stand-in for the OPPO (Heytap) push SDK (not served here): asks for the notification permission the
// OPPO push service needs (no such service here: nothing to do).
package com.heytap.msp.push;

public class HeytapPushManager {
    public static void requestNotificationPermission() {
    }
}
