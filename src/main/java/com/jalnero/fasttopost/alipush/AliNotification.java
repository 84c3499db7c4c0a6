/*
 * Shows one updatable status-bar notification that opens MainActivity when tapped. The constructor
 * stores the context and runs init, which fetches the NotificationManager and calls
 * AliNotificationChannelCompat26.createNIMMessageNotificationChannel. Each buildNotification call
 * builds a notification through makeNotification on the channel id from
 * AliNotificationChannelCompat26.getNIMChannelId and posts it under one fixed id, so it replaces
 * the one before. isBeforeO reports whether that channel id lookup returned null.
 */
package com.jalnero.fasttopost.alipush;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import androidx.core.app.NotificationCompat;

import com.jalnero.fasttopost.R;
import com.jalnero.fasttopost.ui.activity.MainActivity;

/**
 * 处理通知栏展示的辅助类。
 */
public class AliNotification {

    // notification ID
    private static final int CALLING_NOTIFY_ID = 113;

    /**
     * Null until the first buildNotification call; after that, its contentIntent is reused for
     * every rebuild.
     */
    private Notification callingNotification;
    private NotificationManager notificationManager;
    private Context context;

    public AliNotification(Context context) {
        this.context = context;

        // init must run before buildNotification, because it is what sets notificationManager.
        init();
    }

    public void init() {
        notificationManager = (NotificationManager) this.context.getSystemService(Context.NOTIFICATION_SERVICE);

        // 初始化8.0通知栏
        AliNotificationChannelCompat26.createNIMMessageNotificationChannel(this.context);
    }

    /**
     * 创建（可更新）通知栏提醒
     *
     */
    public void buildNotification(String contentTitle, String contentText) {
        // The PendingIntent is made on the first call; later calls build the notification again
        // with their own title and text around that same PendingIntent.
        if (callingNotification == null) {
            Intent intent = new Intent();
            intent.setClass(context, MainActivity.class);
            // If MainActivity is already on top of its task, it is reused instead of a second
            // instance being stacked.
            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            // The request code is the notification id; FLAG_UPDATE_CURRENT keeps a matching
            // existing PendingIntent and updates its extras.
            PendingIntent pendingIntent = PendingIntent.getActivity(context, CALLING_NOTIFY_ID, intent, PendingIntent.FLAG_UPDATE_CURRENT);

            callingNotification = makeNotification(pendingIntent, contentTitle, contentText, contentTitle, R.mipmap.offer_ic_app_logo, false, false);
        } else {
            callingNotification = makeNotification(callingNotification.contentIntent, contentTitle, contentText, contentTitle, R.mipmap.offer_ic_app_logo, false, false);
        }
        // Posting under the same id replaces any notification shown earlier.
        notificationManager.notify(CALLING_NOTIFY_ID, callingNotification);
    }


    /**
     * The content argument becomes the title, and callers also pass the title as the ticker.
     */
    private Notification makeNotification(PendingIntent pendingIntent, String content, String contentText, String ticker, int icon, boolean sound, boolean vibrate) {
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, AliNotificationChannelCompat26.getNIMChannelId(context));

        builder.setContentTitle(content)// 标题
                .setContentText(contentText)// 内容
                .setAutoCancel(true)// 用户触摸时，当前通知自动取消
                .setContentIntent(pendingIntent)
                .setTicker(ticker)
                .setSmallIcon(icon);// 小图标

        // Lights are always on. With vibrate true and sound false, the flag is DEFAULT_LIGHTS |
        // DEFAULT_VIBRATE; both calls here pass false, false, so only lights are set.
        int flag = NotificationCompat.DEFAULT_LIGHTS;
        if (vibrate) {// 震动
            flag |= NotificationCompat.DEFAULT_VIBRATE;
        }
        if (sound) {// 扬声器
            flag |= NotificationCompat.DEFAULT_SOUND;
        }
        builder.setDefaults(flag);

        return builder.build();
    }




    public boolean isBeforeO() {
        String nimChannelId = AliNotificationChannelCompat26.getNIMChannelId(context);
        // A null channel id is taken to mean no channel exists, which this method reads as before
        // O.
        if (nimChannelId == null) {
            return true;
        }
        return false;
    }




}
