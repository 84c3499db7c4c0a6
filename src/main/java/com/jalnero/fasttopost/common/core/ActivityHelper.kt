/*
 * Tracks every activity created since init, in creation order, through application lifecycle
 * callbacks. That list picks the context for starting screens and finds all instances of a class
 * to finish. init must run first, because start falls back to the application when no activity is
 * alive, and the application property is unset until init.
 */
package com.jalnero.fasttopost.common.core

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import java.io.Serializable

/**
 * 记录打开的Activity：按类启动（参数放进Intent）、按类关闭
 */
object ActivityHelper {

    /**
     * Added on create and removed on destroy, so the list holds only activities not yet destroyed.
     */
    private val activities = mutableListOf<Activity>()

    private lateinit var application: Application

    /**
     * 当前（最上层）的Activity
     */
    val currentActivity: Activity?
        get() = activities.lastOrNull()

    fun init(app: Application) {
        application = app
        app.registerActivityLifecycleCallbacks(object : Application.ActivityLifecycleCallbacks {
            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
                activities.add(activity)
            }

            override fun onActivityDestroyed(activity: Activity) {
                activities.remove(activity)
            }

            override fun onActivityStarted(activity: Activity) {}
            override fun onActivityResumed(activity: Activity) {}
            override fun onActivityPaused(activity: Activity) {}
            override fun onActivityStopped(activity: Activity) {}
            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
        })
    }

    /**
     * 启动Activity，[paramsMap] 的值作为 Intent extras
     */
    fun start(clazz: Class<out Activity>, paramsMap: Map<String, Any?> = emptyMap()) {
        // The last created live activity, which is not necessarily the one in front; when no
        // activity is alive, the application.
        val context: Context = currentActivity ?: application
        val intent = Intent(context, clazz)
        // Each value goes through its typed putExtra overload. Int, Long, String and the like are
        // checked before Serializable so they keep their own types, and Parcelable comes before
        // Serializable. Null values are skipped, and any other type throws
        // IllegalArgumentException.
        paramsMap.forEach { (key, value) ->
            when (value) {
                is Int -> intent.putExtra(key, value)
                is Long -> intent.putExtra(key, value)
                is Float -> intent.putExtra(key, value)
                is Double -> intent.putExtra(key, value)
                is Boolean -> intent.putExtra(key, value)
                is String -> intent.putExtra(key, value)
                is Parcelable -> intent.putExtra(key, value)
                is Serializable -> intent.putExtra(key, value)
                null -> Unit
                else -> throw IllegalArgumentException("Intent extra $key: unsupported type ${value.javaClass.name}")
            }
        }
        // Starting an activity from a non-activity context requires a new task, or the platform
        // throws.
        if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
    }

    inline fun <reified T : Activity> start(paramsMap: Map<String, Any?> = emptyMap()) {
        start(T::class.java, paramsMap)
    }

    /**
     * 关闭该类的所有Activity
     */
    fun finish(clazz: Class<out Activity>) {
        // Matches the exact class only, so subclasses stay open; filter collects the matches into
        // a new list before they are finished.
        activities.filter { it.javaClass == clazz }.forEach { it.finish() }
    }

    inline fun <reified T : Activity> finish() {
        finish(T::class.java)
    }
}
