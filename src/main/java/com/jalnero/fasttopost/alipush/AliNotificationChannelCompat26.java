/*
 * Creates the push-message notification channel and returns its id, both only on Android 8.0 (API
 * 26) and later, where channels exist. Create the channel before posting to the id; repeating the
 * call with the same id adds no second channel.
 */
package com.jalnero.fasttopost.alipush;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

/**
 * The notification channel of push messages (Android 8.0 and later).
 */
public class AliNotificationChannelCompat26 {
    private static final String CHANNEL_ID = "push_message";
    private static final String CHANNEL_NAME = "消息通知";

    public static void createNIMMessageNotificationChannel(Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return;
        }
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // IMPORTANCE_HIGH lets messages appear as heads-up notifications; the user can lower it
        // later, and the app cannot raise it back.
        NotificationChannel channel = new NotificationChannel(CHANNEL_ID, CHANNEL_NAME, NotificationManager.IMPORTANCE_HIGH);
        channel.enableLights(true);
        manager.createNotificationChannel(channel);
    }

    /**
     * The channel id, or null before Android 8.0, where notifications have no channel.
     */
    public static String getNIMChannelId(Context context) {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? CHANNEL_ID : null;
    }
}
