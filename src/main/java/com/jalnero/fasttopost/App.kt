/*
 * Sets up the app's process-wide services when the Application starts. onCreate runs the chat and
 * push helper setup and the cloud push registration first, then publishes itself as the companion
 * instance. Only in the main process does it go on to set up the sharing SDK and analytics,
 * activity tracking and night mode, the album loader, and the WebView data directory. Sharing
 * platforms are registered by reading each BaseShare's fields through reflection into a map keyed
 * by capitalised field names. Cloud push creates its notification channel before it registers the
 * push service and the per-vendor receivers.
 */
package com.jalnero.fasttopost

import album.offer.gyh.com.offeralbum.Album
import album.offer.gyh.com.offeralbum.AlbumConfig
import android.app.ActivityManager
import android.app.Application
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.graphics.Color
import android.os.Build
import android.os.Process
import android.util.Log
import android.webkit.WebView
import androidx.multidex.MultiDex
import cn.sharesdk.framework.ShareSDK
import com.alibaba.sdk.android.push.CommonCallback
import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory
import com.alibaba.sdk.android.push.register.MeizuRegister
import com.alibaba.sdk.android.push.register.OppoRegister
import com.alibaba.sdk.android.push.register.VivoRegister
import com.hyphenate.push.EMPushHelper
import com.hyphenate.push.EMPushType
import com.hyphenate.push.PushListener
import com.hyphenate.util.EMLog
import com.mob.MobSDK
import com.jalnero.fasttopost.album.BaseAlbumLoader
import com.jalnero.fasttopost.common.Contants
import com.jalnero.fasttopost.common.core.ActivityHelper
import com.jalnero.fasttopost.hx.Preferences
import com.jalnero.fasttopost.model.store.SettingsStore
import com.jalnero.fasttopost.sharesdk.BaseShare
import com.jalnero.fasttopost.sharesdk.OfferQQ
import com.jalnero.fasttopost.sharesdk.OfferWeChat
import com.jalnero.fasttopost.sharesdk.OfferWeChatMoments
import com.jalnero.fasttopost.util.DemoHelper
import com.jalnero.fasttopost.util.getFieldsWithParents
import com.jalnero.fasttopost.util.isMainProcess
import com.jalnero.fasttopost.util.setNightMode
import com.jalnero.fasttopost.util.push.HMSPushHelper
import com.jalnero.fasttopost.util.push.MiPushHelper
import com.umeng.analytics.MobclickAgent
import com.umeng.commonsdk.UMConfigure

class App : Application() {
    /**
     * Used as the log tag, and also as the notification channel's name and the suffix of its id.
     */
    private val TAG = "AppApplication"
    var isShowAdv = true
    var postList: MutableList<String> = ArrayList()
    var dictId: MutableList<String> = ArrayList()

    override fun onCreate() {
        super.onCreate()
        // These two calls run before instance is assigned, so anything they reach must not read
        // App.instance, because reading a lateinit before it is set throws; initCloudChannel also
        // runs in every process, unlike the block below.
        initHX()
        initCloudChannel(this)
        instance = this
        if (isMainProcess(this)) {
            initMob()
            init()
            Album.initialize(AlbumConfig.newBuilder()
                    .setAlbumLoader(BaseAlbumLoader())//设置相册图片加载器
                    .build())
            initWebViewSettings()
        }

    }

    private fun initHX() {
        // The chat helper and its push listener are set up only in the main process, so secondary
        // processes do not start them a second time.
        if (isMainProcess(this)) {
            //init demo helper
            Preferences.init(this)
            DemoHelper.getInstance().init(this)
            EMLog.debugMode = false
            //get push helper instance
            val emPushHelper = EMPushHelper.getInstance()
            //set push listener
            emPushHelper.setPushListener(object : PushListener() {
                override fun onError(pushType: EMPushType, errorCode: Long) {
                    EMLog.e("PushClient", "Push client occur a error: $pushType - $errorCode")
                }
            })
        }
    }

    /**
     * 解决9.0适配问题
     */
    private fun initWebViewSettings() {
        // From API 28 on, processes may not share one WebView data directory, so each non-default
        // process gets its own process-name suffix.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            var processName = getProcessName(this)
            if (packageName != processName) {//判断不等于默认进程名称
                WebView.setDataDirectorySuffix(processName!!)
            }
        }
    }

    /**
     * 获取当前进程的进程名
     *
     * @param context 上下文
     * @return 进程名
     */
    private fun getProcessName(context: Context?): String? {
        // Returns null for a null context, or when no running-process entry matches this pid.
        if (context == null) return null
        val manager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        for (processInfo in manager.runningAppProcesses) {
            if (processInfo.pid == Process.myPid()) {
                return processInfo.processName
            }
        }
        return null
    }

    override fun attachBaseContext(base: Context?) {
        super.attachBaseContext(base)
        // Installed in attachBaseContext so that classes in secondary dex files can be loaded
        // before onCreate runs.
        MultiDex.install(this)
    }

    private fun initMob() {
        MobSDK.init(this@App, Contants.SHARE_SDK_KEY, Contants.SHARE_SDK_SECRET)
        // The list position is passed along so that it can replace a sortId of -1.
        for ((index, item) in shareDevInfo.withIndex()) {
            buildShareDevInfo(item, index)
        }
        MobSDK.setAllowDialog(false)
        UMConfigure.preInit(this, "YOUR_UMENG_APP_KEY", "")
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.LEGACY_AUTO)
    }

    /**
     * Order matters, because the position becomes the sortId for entries set to -1: QQ is 0,
     * WeChat is 1, Moments is 2.
     */
    private val shareDevInfo = object : ArrayList<BaseShare>() {
        init {
            add(OfferQQ())
            add(OfferWeChat())
            add(OfferWeChatMoments())
        }
    }

    /**
     * Collects every non-null field of the bean and its superclasses except NAME, keyed by the
     * capitalised field name (appId becomes AppId), and registers the map under the bean's NAME.
     * Any exception is printed and the platform is left unregistered.
     */
    private fun <T : BaseShare> buildShareDevInfo(shareBean: T, index: Int) {
        try {
            val map = HashMap<String, Any?>()
            val fields = getFieldsWithParents(shareBean.javaClass)
            for (f in fields) {
                f.isAccessible = true
                var o = f[shareBean]
                if (null == o) continue
                if ("NAME" == f.name) continue
                if ("sortId" == f.name) {
                    //sortId 为 -1 时按列表位置排序，从0开始
                    if ((o as Int) == -1) {
                        f.isAccessible = true
                        f[shareBean] = index
                        o = f[shareBean]
                    }
                }
                map[upperCase(f.name)] = o
            }
            ShareSDK.setPlatformDevInfo(shareBean.NAME, map)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun init() {
        ActivityHelper.init(this)
        setNightMode(SettingsStore.nightMode)
    }

    private fun upperCase(str: String): String {
        val cs = str.toCharArray()
        // Only an ASCII lowercase first letter changes; subtracting 32 maps 'a' through 'z' onto
        // 'A' through 'Z'.
        if (cs[0] in 'a'..'z') cs[0] = (cs[0] - 32)
        return String(cs)
    }

    //阿里推送初始化
    private fun initCloudChannel(applicationContext: Context) {
        // The channel is created before registration so that pushed notifications have a channel
        // on API 26 and above.
        initChannel()
        PushServiceFactory.init(applicationContext)
        val pushService = PushServiceFactory.getCloudPushService()
        pushService.setLogLevel(2)
        // Registration is asynchronous and both callbacks only log; the deviceId is read only
        // after success.
        pushService.register(applicationContext, object : CommonCallback {
            override fun onSuccess(response: String?) {
                Log.i(TAG, "init cloudchannel success")
                Log.i(TAG, "aliyun push deviceId=" + pushService.deviceId)
            }

            override fun onFailed(errorCode: String?, errorMessage: String?) {
                Log.i(TAG, "init cloudchannel failed -- errorcode:$errorCode -- errorMessage:$errorMessage")
            }
        })
        // The vendor-specific channels are registered after the main cloud push service has been
        // initialised.
        HMSPushHelper.getInstance().registerSync(this)
        VivoRegister.registerAsync(applicationContext)
        OppoRegister.registerAsync(applicationContext, "YOUR_OPPO_APP_KEY", "YOUR_OPPO_APP_SECRET")
        MiPushHelper.register(applicationContext, "YOUR_MI_APP_ID", "YOUR_MI_APP_KEY")
        MeizuRegister.registerAsync(applicationContext, "YOUR_MEIZU_APP_ID", "YOUR_MEIZU_APP_KEY")
    }

    /**
     * 适配8.0通道
     */
    private fun initChannel() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // The channel id is the package name, then an underscore, then TAG. Calling
            // createNotificationChannel again with an existing id does not recreate the channel,
            // so this is harmless on every launch.
            val notificationManager =
                getSystemService(NOTIFICATION_SERVICE) as NotificationManager
            //id 是你自己定义的一个字符串ID（非值）
            val channel = NotificationChannel(
                "${packageName}_$TAG",
                TAG,
                NotificationManager.IMPORTANCE_HIGH
            )
            channel.description = "notification description"

            //小红点颜色
            channel.enableLights(true)
            channel.lightColor = Color.RED
            //是否震动
            channel.enableVibration(true)
            // Values are millisecond durations that alternate between wait and vibrate, starting
            // with a 100 ms delay.
            channel.vibrationPattern = longArrayOf(100, 200, 300, 400, 500, 400, 300, 200, 400)
            notificationManager.createNotificationChannel(channel)
        }
    }

    companion object {
        /**
         * Assigned in onCreate, after the push setup calls.
         */
        lateinit var instance: App
    }
}
