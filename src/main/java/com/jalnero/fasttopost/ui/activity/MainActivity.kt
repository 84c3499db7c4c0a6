/*
 * Hosts the main screen: a bottom navigation bar that switches among four tab fragments, plus
 * startup work for location, permissions, chat connection and update checks. onCreate builds the
 * tab map, wires the navigation listeners, starts a one-shot location request and registers a chat
 * connection listener. A good location fix fills UserInfoStore with the city, a LocationBean and a
 * matching city entry from province.json. showFragment keeps every tab except home behind login
 * and swaps tabs with hide/show in one transaction. The message listener lives from onResume to
 * onStop and the connection listener from onCreate to onDestroy, while observe reacts to
 * view-model data and "refresh" bus events.
 */
package com.jalnero.fasttopost.ui.activity

import android.Manifest
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.os.PowerManager
import android.provider.Settings
import android.util.Log
import android.view.View
import android.widget.TextView
import androidx.annotation.IdRes
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import com.amap.api.location.AMapLocationClient
import com.amap.api.location.AMapLocationClientOption
import com.amap.api.location.AMapLocationListener
import com.amap.api.maps.MapsInitializer
import com.fm.openinstall.OpenInstall
import com.fm.openinstall.listener.AppWakeUpAdapter
import com.fm.openinstall.model.AppData
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.hyphenate.chat.ChatClient
import com.hyphenate.chat.ChatManager
import com.hyphenate.chat.Message
import com.hyphenate.helpdesk.callback.Callback
import com.hyphenate.util.EasyUtils
import com.jeremyliao.liveeventbus.LiveEventBus
import com.jalnero.fasttopost.R
import com.jalnero.fasttopost.base.BaseVmActivity
import com.jalnero.fasttopost.base.BaseVmFragment
import com.jalnero.fasttopost.common.ScrollToTop
import com.jalnero.fasttopost.common.core.ActivityHelper
import com.jalnero.fasttopost.ext.showCenterToast
import com.jalnero.fasttopost.hx.ConversationListFragment
import com.jalnero.fasttopost.model.bean.HaveRedPackBean
import com.jalnero.fasttopost.model.bean.LocationBean
import com.jalnero.fasttopost.model.bean.ProvinceItem
import com.jalnero.fasttopost.model.store.UserInfoStore
import com.jalnero.fasttopost.model.store.isLogin
import com.jalnero.fasttopost.ui.dialog.BaseNiceDialog
import com.jalnero.fasttopost.ui.dialog.NiceDialog
import com.jalnero.fasttopost.ui.dialog.ViewConvertListener
import com.jalnero.fasttopost.ui.dialog.ViewHolder
import com.jalnero.fasttopost.ui.fragment.EnrollFragment
import com.jalnero.fasttopost.ui.fragment.MineFragment
import com.jalnero.fasttopost.ui.fragment.MyMessageFragment
import com.jalnero.fasttopost.ui.fragment.WorkFragment
import com.jalnero.fasttopost.ui.login.OneKeyLoginActivity
import com.jalnero.fasttopost.ui.viewmodel.MainModel
import com.jalnero.fasttopost.util.DemoHelper
import com.jalnero.fasttopost.util.FloatHelper
import com.jalnero.fasttopost.util.LocalJsonResolutionUtils
import com.jalnero.fasttopost.util.Utils
import com.jalnero.fasttopost.util.push.HMSPushHelper
import com.permissionx.guolindev.PermissionX
import com.permissionx.guolindev.callback.RequestCallback
import kotlinx.android.synthetic.main.activity_main.*
import model.UiConfig
import model.UpdateConfig
import org.json.JSONArray
import update.UpdateAppUtils

class MainActivity : BaseVmActivity<MainModel>() {
    private lateinit var mLocationClient: AMapLocationClient
    /**
     * Only read by the location listener, and only set here; while true, the client is stopped
     * after the first good fix.
     */
    private var isEnd = true
    private lateinit var mLocationClientOption: AMapLocationClientOption
    /**
     * Rebuilt by setDict on each good fix and cleared first, so repeated fixes don't pile up
     * duplicate provinces.
     */
    private var provinceBeanList = mutableListOf<ProvinceItem>()
    /**
     * Time of the last back press that showed the exit toast; starting at 0 means the first press
     * can never exit.
     */
    private var previousTimeMillis: Long = 0

    override fun viewModelClass(): Class<MainModel> {
        return MainModel::class.java
    }

    /**
     * Passed to OpenInstall.getWakeUp in both onCreate and onNewIntent, so the launching intent
     * and later intents are both handled; the channel and bound data are read as nullable strings.
     */
    var wakeUpAdapter: AppWakeUpAdapter = object : AppWakeUpAdapter() {
        override fun onWakeUp(appData: AppData) {
            val channelCode: String? = appData.channel
            val bindData: String? = appData.data
        }
    }

    override fun layoutRes(): Int {
        return R.layout.activity_main
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // These run before initLocation below, so the privacy flags are already set when the
        // location client is built.
        MapsInitializer.updatePrivacyShow(this, true, true)
        MapsInitializer.updatePrivacyAgree(this, true)
        // isIgnoringBatteryOptimizations exists only from API 23, hence the guard.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // 请求忽略电池优化
            val packageName: String = getPackageName()
            val pm: PowerManager = getSystemService(Context.POWER_SERVICE) as PowerManager
            try {
                assert(pm != null)
                // The system prompt opens only when the app is not yet exempt; any exception here
                // is caught so the rest of onCreate still runs.
                if (!pm.isIgnoringBatteryOptimizations(packageName)) {
                    val intent = Intent()
                    intent.action = Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS
                    intent.data = Uri.parse("package:$packageName")
                    startActivity(intent)
                }
            } catch (e: Exception) {
            }
        }
        // A null tint list keeps the menu icons' own colors instead of tinting them.
        bottomNavigationView.itemIconTintList = null
        // 初始化选择全集合
        fragments = mapOf(
            R.id.home to createFragment(WorkFragment::class.java),
            R.id.system to createFragment(MyMessageFragment::class.java),
            R.id.discovery to createFragment(EnrollFragment::class.java),
            R.id.mine to createFragment(MineFragment::class.java)
        )
        OpenInstall.getWakeUp(intent, wakeUpAdapter)
        bottomNavigationView.setOnNavigationItemSelectedListener {
            showFragment(it.itemId)
            true
        }
        // Tapping the current tab again scrolls that fragment to the top, but only if it
        // implements ScrollToTop.
        bottomNavigationView.setOnNavigationItemReselectedListener {
            (fragments[it.itemId] as? ScrollToTop)?.scrollToTop()
        }

        // On a fresh start home is selected and shown; after recreation the FragmentManager
        // restores the tab fragments and createFragment reuses them.
        if (null == savedInstanceState) {
            bottomNavigationView.selectedItemId = R.id.home
            showFragment(R.id.home)
        }
        // Must come before checklocationPermission, whose grant callback calls startLocation on
        // the lateinit client.
        initLocation()
        // Kept in a field so onDestroy removes the same instance.
        connectionListener = MyConnectionListener()
        ChatClient.getInstance().addConnectionListener(connectionListener)
        checklocationPermission()
        // The result comes back through updateData, handled in observe.
        mViewModel.checkUpdate(1)
        HMSPushHelper.getInstance().connectHMS(this)
    }


    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        OpenInstall.getWakeUp(intent, wakeUpAdapter)
    }

    /**
     * Added in onResume and removed in onStop; the work goes through runOnUiThread before touching
     * the notifier or fragments.
     */
    internal var messageListener: ChatManager.MessageListener = object : ChatManager.MessageListener {
        override fun onMessage(msgs: List<Message>) {
            runOnUiThread {
                // A notification is raised only while the app is in the foreground; the
                // conversation list refreshes only if the message tab is added and its first child
                // fragment is a ConversationListFragment.
                if (EasyUtils.isAppRunningForeground(this@MainActivity)) {
                    DemoHelper.getInstance().getNotifier().onNewMesg(msgs)
                }
                (fragments[R.id.system]?.takeIf { it.isAdded }?.childFragmentManager?.fragments?.firstOrNull() as? ConversationListFragment)?.refresh()
            }
        }

        override fun onCmdMessage(msgs: List<Message>) {}
        override fun onMessageStatusUpdate() {}
        override fun onMessageSent() {}
    }

    /**
     * Assigned in onCreate before it is registered with ChatClient.
     */
    private lateinit var connectionListener: MyConnectionListener

    /**
     * Opened by MyConnectionListener on certain disconnect codes; an outside touch does not close
     * it. The cancel button logs out, and the confirm button tries to log in to chat again.
     */
    fun showlogoutDialog() {
        NiceDialog.init().setLayoutId(R.layout.dialog_logout)
            .setConvertListener(object : ViewConvertListener() {
                override fun convertView(holder: ViewHolder, dialog: BaseNiceDialog) {
                    val desc = holder.getConvertView().findViewById<TextView>(R.id.tv_desc)
                    val ok = holder.getConvertView().findViewById<TextView>(R.id.tvDialogConfirm)
                    val cancel = holder.getConvertView().findViewById<TextView>(R.id.cancel)
                    cancel.setOnClickListener(object : View.OnClickListener {
                        // Order matters: stored user data is cleared and "close" is posted on
                        // "refresh" before the chat logout, the dialog closes, the login screen
                        // starts and SettingActivity is finished.
                        override fun onClick(v: View?) {
                            //退出登录
                            UserInfoStore.clearUserInfo()
                            LiveEventBus.get("refresh", String::class.java).post("close")
                            ChatClient.getInstance().logout(false, null)
                            dialog.dismiss()
                            ActivityHelper.start(OneKeyLoginActivity::class.java)
                            ActivityHelper.finish(
                                SettingActivity::class.java
                            )
                        }
                    })
                    ok.setOnClickListener(object : View.OnClickListener {
                        override fun onClick(v: View?) {
                            // clientUserId is passed as both user name and password; if baseInfo
                            // is null, both are null.
                            ChatClient.getInstance().login(UserInfoStore.baseInfo?.clientUserId, UserInfoStore.baseInfo?.clientUserId,
                                object : Callback {
                                    // Only success dismisses the dialog; onError and onProgress
                                    // are empty, so after a failed login the dialog stays up for
                                    // another try.
                                    override fun onSuccess() {
                                        dialog.dismiss()
                                    }

                                    override fun onError(code: Int, error: String) {
                                    }

                                    override fun onProgress(progress: Int, status: String) {
                                    }
                                })
                        }
                    })
                    // The time shown is when this dialog is built, formatted by Utils.getFormat.
                    desc.text = "您的帐号于" + Utils.getFormat(System.currentTimeMillis()) + "在其他设备上登录,如有问题,请联系客服处理"
                }
            }).setOutCancel(false).setDimAmount(0.5f).show(this.supportFragmentManager)
    }

    /**
     * 集中管理 fragment 防止重新创建浪费资源
     */
    private lateinit var fragments: Map<Int, Fragment>

    /**
     * 创建 fragment
     */
    private fun createFragment(clazz: Class<out Fragment>): Fragment {
        // Reuses a fragment of exactly the same class that the FragmentManager already holds, for
        // example after recreation, so the map and the manager share instances and hide/show act
        // on the right ones. Only the four tab classes are accepted; any other class throws.
        return supportFragmentManager.fragments.firstOrNull { it.javaClass == clazz } ?: when (clazz) {
            WorkFragment::class.java -> WorkFragment.newInstance()
            MyMessageFragment::class.java -> MyMessageFragment.newInstance()
            EnrollFragment::class.java -> EnrollFragment.newInstance()
            MineFragment::class.java -> MineFragment.newInstance()
            else -> throw IllegalArgumentException("argument ${clazz.simpleName} is illegal")
        }
    }


    /**
     * Requests a single high-accuracy fix; the listener stores the result and stops the client.
     */
    private fun initLocation() {
        //初始化client
        mLocationClient = AMapLocationClient(this)
        mLocationClientOption = AMapLocationClientOption()
        //获取一次定位结果
        mLocationClientOption.setOnceLocation(true)
        //设置定位模式为高精度模式
        mLocationClientOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy)
        mLocationClientOption.setInterval(2000);
        //设置定位监听
        mLocationClient.setLocationListener(locationListener)
        //启动定位
        mLocationClient.startLocation()
    }

    /**
     * 定位监听
     */
    private val locationListener = AMapLocationListener { location ->
        if (location != null && location.errorCode == 0) {
            // A fix counts only when errorCode is 0; anything else goes to the error log below.
            Log.d("Interceptor", "it." + location.toString())
            // The city must be stored before setDict, which matches cities against
            // UserInfoStore.userCity.
            UserInfoStore.userCity = location.city
            UserInfoStore.userLocation =
                LocationBean(location.city, location.adCode, location.longitude, location.latitude)
            setDict()
            // Subscribers to "getcity" receive the new city name.
            LiveEventBus.get("getcity", String::class.java).post(location.city)
            if (isEnd) {
                if (mLocationClient.isStarted)
                    mLocationClient.stopLocation()
            }
        } else {
            Log.e("定位失败原因=>  ", location.errorInfo)
        }
    }

    /**
     * Requests eight permissions at once. Location restarts only when all are granted; if any are
     * denied, nothing more happens here beyond the request already started in initLocation.
     */
    private fun checklocationPermission() {
        PermissionX.init(this)
            .permissions(
                Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.RECORD_AUDIO,
                Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_LOCATION_EXTRA_COMMANDS
            )
            .request(object : RequestCallback {
                override fun onResult(
                    allGranted: Boolean,
                    grantedList: MutableList<String>,
                    deniedList: MutableList<String>
                ) {
                    if (allGranted) {
                        mLocationClient.startLocation()
                    }
                }
            })
    }


    /**
     * Shows the fragment mapped to menuItemId and hides the visible tab, all in one transaction.
     */
    fun showFragment(@IdRes menuItemId: Int) {
        // 如果没有登陆 就返回首页
        if (menuItemId != R.id.home && !checkLogin()) {
            bottomNavigationView.post {
                bottomNavigationView.selectedItemId = R.id.home
            }
            return
        }
        // 上一次显示的 fragment
        val lastShowFragment = supportFragmentManager.fragments.firstOrNull {
            it.isVisible && fragments.values.contains(it)
        }

        // 本次需要显示的fragment
        val showFragment = fragments[menuItemId]
        // 刷新可见数据
        (showFragment as? BaseVmFragment<*>)?.apply {
            if (isAdded) {
                visibleRefreshData()
            }
        }
        // 开启事务
        supportFragmentManager.beginTransaction()
            .apply {
                lastShowFragment?.let {
                    if (it.isVisible) hide(it)
                }
                showFragment?.apply {
                    // The fragment is added into R.id.fl the first time and shown afterwards, so
                    // tabs keep their state instead of being recreated.
                    if (isAdded) show(this) else add(R.id.fl, this)
                }
            }
            .commit()
    }

    override fun observe() {
        super.observe()
        // The retail float is shown with an empty callback.
        FloatHelper.showRetail(this) {

        }
        // isHaveRedPack runs on every onResume; the float is shown when true, unless it is already
        // showing, and dismissed when false.
        mViewModel.haveRedPack.observe(
            this,
            androidx.lifecycle.Observer<HaveRedPackBean> { t ->
                if (t.data) {
                    if (!FloatHelper.isShow(this)) {
                        FloatHelper.showRedPack(this) {

                        }
                    }
                } else {
                    FloatHelper.dismissRedPack(this)
                }

            }
        )
        // Only the "startlocation" value restarts location; other values on this bus, such as
        // "close" from the logout dialog, are ignored here.
        LiveEventBus.get("refresh", String::class.java).observe(this, androidx.lifecycle.Observer { t ->
            if (t.equals("startlocation")) {
                if (mLocationClient != null) {
                    mLocationClient.startLocation()
                }
            }
        })
        mViewModel.updateData.observe(this, androidx.lifecycle.Observer {
            runOnUiThread {
                it?.let {
                    var url = it.apkUrl
                    // The prompt appears only if newVersion is numerically newer than "2.3.4"; for
                    // example, "2.3.10" qualifies because 10 > 4. isForce equal to 1 makes the
                    // update forced.
                    if (isNewerVersion(it.newVersion, "2.3.4")) {
                        var uiConfig = UiConfig()
                        uiConfig.uiType = "PLENTIFUL";
                        uiConfig.cancelBtnText = "暂不更新";
                        uiConfig.updateLogoImgRes = R.mipmap.offer_ic_app_logo;
                        // -0x1000000 is 0xFF000000, opaque black as an ARGB int.
                        uiConfig.titleTextColor = -0x1000000;
                        uiConfig.titleTextSize = 18F;
                        // An ARGB string whose alpha byte is 0x88, so the text is partly
                        // transparent.
                        uiConfig.contentTextColor = Color.parseColor("#88e16531");
                        val updateConfig =
                            UpdateConfig()
                        updateConfig.force = it.isForce == 1
                        updateConfig.checkWifi = true
                        updateConfig.needCheckMd5 = true
                        updateConfig.isShowNotification = true
                        updateConfig.notifyImgRes = R.mipmap.offer_ic_app_logo
                        // The APK is saved under the external storage root in the "fastoppost"
                        // folder.
                        updateConfig.apkSavePath = Environment.getExternalStorageDirectory().absolutePath + "/fastoppost"
                        updateConfig.apkSaveName = "fastoppost"
                        UpdateAppUtils.getInstance()
                            .apkUrl(url)
                            .updateConfig(updateConfig)
                            .uiConfig(uiConfig)
                            .updateTitle("有更好的版本")
                            .updateContent(it.versionDesc + "")
                            .update()


                    }
                }
            }

        })
    }

    /** Whether [version] is newer than [current], number by number ("2.10" is newer than "2.9", "3.0" than "2.3.4"). */
    private fun isNewerVersion(version: String, current: String): Boolean {
        // Each dot-separated part must parse as an Int, or toInt throws NumberFormatException.
        val a = version.split(".").map { it.toInt() }
        val b = current.split(".").map { it.toInt() }
        // Missing parts count as 0, so "2.3" equals "2.3.0". The first position that differs
        // decides; equal versions return false.
        for (i in 0 until maxOf(a.size, b.size)) {
            if (a.getOrElse(i) { 0 } != b.getOrElse(i) { 0 }) return a.getOrElse(i) { 0 } > b.getOrElse(i) { 0 }
        }
        return false
    }

    /**
     * Parses province.json into ProvinceItem objects, then checks every city of every province
     * against the stored city. Each city whose name appears inside userCity overwrites userDict,
     * so the last match in file order wins. For example, a userCity of "Xyz City" matches a city
     * named "Xyz".
     */
    private fun setDict() {
        var jsonData = LocalJsonResolutionUtils.getJson(this, "province.json")
        val jsonArray = JSONArray(jsonData)
        if (provinceBeanList.size > 0) {
            provinceBeanList.clear()
        }
        for (i in 0 until jsonArray.length()) {
            val jsonObject = jsonArray.getJSONObject(i)
            provinceBeanList.add(
                LocalJsonResolutionUtils.JsonToObject(
                    jsonObject.toString(),
                    ProvinceItem::class.java
                )
            )
        }
        if (provinceBeanList.size > 0) {
            for (v in provinceBeanList) {
                for (j in v.citys) {
                    // Relies on userCity being set, which the location listener does just before
                    // calling setDict.
                    if (UserInfoStore.userCity!!.contains(j.name)) {
                        UserInfoStore.userDict = j
                    }
                }
            }
        }

    }

    /**
     * Pushes this activity onto DemoHelper, registers the message listener and re-checks the red
     * pack. If a non-home tab is selected while logged out, home is selected after 200 ms, which
     * goes through showFragment.
     */
    override fun onResume() {
        super.onResume()
        DemoHelper.getInstance().pushActivity(this@MainActivity)
        ChatClient.getInstance().chatManager().addMessageListener(messageListener)
        mViewModel.isHaveRedPack(this)
        if (findViewById<BottomNavigationView>(R.id.bottomNavigationView) != null) {
            if (findViewById<BottomNavigationView>(R.id.bottomNavigationView)?.selectedItemId != R.id.home && !isLogin()) {
                findViewById<BottomNavigationView>(R.id.bottomNavigationView)?.postDelayed({
                    findViewById<BottomNavigationView>(R.id.bottomNavigationView)?.selectedItemId = R.id.home
                }, 200)
            }
        }
    }

    /**
     * Undoes the listener and activity-stack steps from onResume.
     */
    override fun onStop() {
        super.onStop()
        ChatClient.getInstance().chatManager().removeMessageListener(messageListener)
        DemoHelper.getInstance().popActivity(this)
    }

    /**
     * 环信多端登陆判断监听
     */
    inner class MyConnectionListener : ChatClient.ConnectionListener {
        override fun onConnected() {
        }

        override fun onDisconnected(errorCode: Int) {
            if (errorCode == 204
                || errorCode == 206
                || errorCode == 202
                || errorCode == 207
            ) {
                runOnUiThread { showlogoutDialog() }
            }
        }
    }

    /**
     * A second press within 2000 ms exits. For example, presses at 10000 and 11500 are 1500 apart,
     * so the app exits; a press at 13000 instead shows the toast and restarts the window.
     */
    override fun onBackPressed() {
        val currentTimeMillis = System.currentTimeMillis()

        if (currentTimeMillis - previousTimeMillis < 2000) {
            super.onBackPressed()
            return
        }
        showCenterToast(this, "再按一次退出")
        previousTimeMillis = currentTimeMillis
    }

    /**
     * Removes the connection listener instance that onCreate added.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (null != connectionListener) {
            ChatClient.getInstance().removeConnectionListener(connectionListener)
        }
    }

}
