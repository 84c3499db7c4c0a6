// Stand-in for the Aliyun push SDK (not served here): where a vendor push channel hands its token and
// pass-through messages. There is no push server here: a token is logged. A pass-through message is
// shown as the SDK shows a push: a notification with the message's "title" and "content" (JSON; a message
// that is not JSON is the content, under the app's name), on the channel the message names ("channelId")
// or else the first channel the app created; a tap opens the app (its launch activity).
package com.alibaba.sdk.android.push.register;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

public class ThirdPushManager {
    public enum ThirdPushReportKeyword {
        XIAOMI("XIAOMI_TOKEN", "XIAOMI_MSG");

        public final String thirdTokenKeyword;
        public final String thirdMsgKeyword;

        ThirdPushReportKeyword(String thirdTokenKeyword, String thirdMsgKeyword) {
            this.thirdTokenKeyword = thirdTokenKeyword;
            this.thirdMsgKeyword = thirdMsgKeyword;
        }
    }

    private static int notifyId = 1000;

    public static void reportToken(Context context, String keyword, String token) {
        Log.d("ThirdPushManager", keyword + " token " + token);
    }

    public static void onPushMsg(Context context, String keyword, String msg) {
        Log.d("ThirdPushManager", keyword + " message " + msg);
        String title = context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
        String content = msg;
        String channelId = null;
        try {
            JSONObject json = new JSONObject(msg);
            title = json.optString("title", title);
            content = json.optString("content", "");
            channelId = json.optString("channelId", null);
        } catch (JSONException e) {
            // not JSON: the whole message is the content
        }
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            List<NotificationChannel> channels = manager.getNotificationChannels();
            if (channelId == null && !channels.isEmpty()) channelId = channels.get(0).getId();
            builder = new Notification.Builder(context, channelId);
        } else {
            builder = new Notification.Builder(context);
        }
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        int id = notifyId++;
        builder.setContentTitle(title)
                .setContentText(content)
                .setSmallIcon(context.getApplicationInfo().icon)
                .setAutoCancel(true);
        if (launch != null) {
            builder.setContentIntent(PendingIntent.getActivity(context, id, launch,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
        }
        manager.notify(id, builder.build());
    }
}
