/*
 * Process-wide chat helper. Screens register on resume and unregister on stop, newest first, and
 * the notifier looks at the front of that list to decide whether a notification is needed. init
 * must run before getNotifier, because the notifier is created there.
 */
package com.jalnero.fasttopost.util

import android.app.Activity
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.os.Build
import androidx.core.app.NotificationCompat
import com.hyphenate.chat.Message
import com.jalnero.fasttopost.R
import com.jalnero.fasttopost.hx.DemoBaseActivity

/**
 * Chat helper: keeps the screens that are visible (pushActivity on resume, popActivity on stop)
 * and tells the user of new chat messages.
 */
class DemoHelper private constructor() {
    /**
     * lateinit, so getNotifier before init throws UninitializedPropertyAccessException.
     */
    private lateinit var notifier: Notifier
    private val activityList = ArrayList<Activity>()

    fun init(context: Context) {
        notifier = Notifier(context.applicationContext)
    }

    fun getNotifier(): Notifier = notifier

    fun pushActivity(activity: Activity) {
        if (!activityList.contains(activity)) {
            // Inserted at index 0, so the first element is the screen pushed most recently; a
            // screen already present keeps its place.
            activityList.add(0, activity)
        }
    }

    fun popActivity(activity: Activity) {
        activityList.remove(activity)
    }

    /**
     * Puts up a notification for new messages, unless a chat screen is in front (it shows them
     * itself). Tapping it brings the app to the front.
     */
    inner class Notifier internal constructor(private val context: Context) {

        fun onNewMesg(messages: List<Message>) {
            // Reads the outer helper's list, which is why Notifier is an inner class; an empty
            // list lets the notification through.
            if (messages.isEmpty() || activityList.firstOrNull() is DemoBaseActivity) return
            val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // Android 8 and later need the channel; creating it again with the same id keeps
                // the user's settings for it.
                manager.createNotificationChannel(
                    NotificationChannel(CHANNEL_ID, "聊天消息", NotificationManager.IMPORTANCE_HIGH)
                )
            }
            val launch = context.packageManager.getLaunchIntentForPackage(context.packageName)
            val notification = NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(R.mipmap.offer_ic_app_logo)
                .setContentTitle(context.getString(R.string.app_name))
                .setContentText("收到${messages.size}条新消息")
                .setAutoCancel(true)
                .setContentIntent(
                    launch?.let {
                        // FLAG_IMMUTABLE is required for PendingIntents on Android 12 and later;
                        // without a launch intent the notification has no tap action.
                        PendingIntent.getActivity(
                            context, NOTIFY_ID, it,
                            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
                        )
                    }
                )
                .build()
            // The fixed id makes each new batch replace the previous notification instead of
            // adding another.
            manager.notify(NOTIFY_ID, notification)
        }
    }

    companion object {
        private const val CHANNEL_ID = "chat_message"
        private const val NOTIFY_ID = 341
        private val instance = DemoHelper()

        @JvmStatic
        fun getInstance() = instance
    }
}
