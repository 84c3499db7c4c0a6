/*
 * Runs the launch screen. On each resume it either shows the consent dialog or goes straight to
 * the permission request; the dialog's confirm records consent, starts the analytics, attribution
 * and map SDKs and then asks for permissions. Granted permissions lead to an advert request on
 * SplashViewModel: advBean fills the image and its tap target, then advResult either reveals the
 * advert with a skip button and a countdown or moves on to MainActivity. The countdown, the skip
 * button and the advert tap all leave the screen, and isSkip stops the countdown's end from
 * navigating a second time. Each path that leaves the screen also finishes this activity through
 * ActivityHelper.
 */
package com.jalnero.fasttopost.ui.activity

import android.Manifest
import android.graphics.Color
import android.os.CountDownTimer
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.Observer
import anet.channel.util.Utils
import com.amap.api.maps.MapsInitializer
import com.fm.openinstall.OpenInstall
import com.heytap.msp.push.HeytapPushManager
import com.mob.MobSDK
import com.jalnero.fasttopost.R
import com.jalnero.fasttopost.base.BaseVmActivity
import com.jalnero.fasttopost.common.Contants
import com.jalnero.fasttopost.common.core.ActivityHelper
import com.jalnero.fasttopost.common.core.ImageOptions
import com.jalnero.fasttopost.common.core.loadImage
import com.jalnero.fasttopost.ext.immersiveSystemUi
import com.jalnero.fasttopost.model.bean.Article
import com.jalnero.fasttopost.model.store.UserInfoStore
import com.jalnero.fasttopost.ui.dialog.BaseNiceDialog
import com.jalnero.fasttopost.ui.dialog.NiceDialog
import com.jalnero.fasttopost.ui.dialog.ViewConvertListener
import com.jalnero.fasttopost.ui.dialog.ViewHolder
import com.jalnero.fasttopost.ui.viewmodel.SplashViewModel
import com.permissionx.guolindev.PermissionX
import com.umeng.analytics.MobclickAgent
import com.umeng.commonsdk.UMConfigure

/**
 * @description：闪屏
 */
class SplashActivity:BaseVmActivity<SplashViewModel>() {

    /**
     * Stays true until the user taps the skip button or the advert. While it is true, the
     * countdown's onFinish calls startFinish, so a tap that has already navigated is not followed
     * by a second start.
     */
    var isSkip=true
    /**
     * Event id passed to MobclickAgent when skip is tapped. It is taken from the first advert's
     * advFlag in observe and is null until an advert list arrives.
     */
    var advertiseFlag:String?=null

    override fun viewModelClass(): Class<SplashViewModel> {
        return SplashViewModel::class.java
    }

    override fun initView() {
        super.initView()
        immersiveSystemUi(true)
        // Once consent is given (first run: the agreement's confirm does it), OpenInstall is set up on every launch.
        if (!UserInfoStore.getFirstAgree()) OpenInstall.init(this)

        // The skip button is made visible only in the advResult observer. Tapping it clears isSkip
        // so the running countdown does not navigate again, logs the advert flag and leaves
        // through startFinish.
        findViewById<TextView>(R.id.btn_skip).setOnClickListener {
            isSkip=false
            MobclickAgent.onEvent(this,advertiseFlag)
            startFinish()
        }
    }

    override fun onResume() {
        super.onResume()
        MobclickAgent.onResume(this)
        //请求通知权限
        HeytapPushManager.requestNotificationPermission()
        // Runs on every resume, including returns from DetailActivity or from the permission
        // screens; the agreement dialog still on screen is not shown a second time, and the
        // permissions (then the advert) are asked for once per screen.
        if (UserInfoStore.getFirstAgree()) {
            if (supportFragmentManager.fragments.none { it is BaseNiceDialog }) showAgreeDialog(Contants.AGREEPROTOL)
        } else {
            requestPermission()
        }
    }

    override fun onPause() {
        super.onPause()
        MobclickAgent.onPause(this)
    }

    /**
     * Shows the consent text in a dialog that tapping outside does not close. The text has three
     * spans placed by character offset, and two of them open the agreements in DetailActivity.
     */
    private fun showAgreeDialog(url:String) {
        NiceDialog.init()
            .setLayoutId(R.layout.dialog_agree)
            .setConvertListener(object :ViewConvertListener(){
                override fun convertView(holder: ViewHolder, dialog: BaseNiceDialog) {
                    val firstblank = "请充分阅读并理解《脉芽糖用户协议》和《脉芽糖灵活用工入驻协议》如果你同意,请点击下面的按钮以接受我们的服务。\n"
                    val secondblank = "1.在仅浏览时,我们可能会申请系统设备权限,收集、使用设备信息与日志信息用于信息推送和安全风控。\n"
                    val thirdblank = "2.我们可能会申请位置权限,用于帮助你在发布的信息中展示位置或丰富信息推荐纬度。城市位置无需使用位置权限,仅通过ip地址确定“同城”中所展示的城市及相关信息,不会收集精确位置信息\n"
                    val fourblank = "3.为实现视频/照片拍摄、内容发布功能,我们可能会申请相机麦克风和相册(存储)权限。\n"
                    val fifbank = "4.上述权限均不会默认开启,只有经过明示授权才会在为实现功能或服务时使用开启,不会在功能或服务不需要时而通过您授权的权限收集信息。\n"
                    val sixblank = "5.为实现信息分享、参加相关活动等目的所必需,我们可能会调用剪切板并使用与功能相关的最小必要信息(口令、链接等)"
                    // The span offsets below index into this concatenation. 0..8 is the lead-in
                    // phrase, 8..17 the first bracketed agreement title (nine characters including
                    // both brackets) and 18..31 the second (thirteen characters), skipping the
                    // joining character at 17. Editing firstblank means recounting all three
                    // ranges.
                    val sb=SpannableStringBuilder(firstblank+secondblank+thirdblank+fourblank+fifbank+sixblank)
                    // Colours the lead-in phrase grey without underline, so it does not read as a
                    // link.
                    sb.setSpan(object :ClickableSpan(){
                        override fun updateDrawState(ds: TextPaint) {
                            super.updateDrawState(ds)
                            ds.color = Color.parseColor("#333333")
                            ds.isUnderlineText=false
                        }
                        override fun onClick(widget: View) {

                        }
                    },0,8,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

                    sb.setSpan(object :ClickableSpan(){
                        override fun onClick(widget: View) {
                            // Builds an Article whose only non-empty values are the agreement
                            // constant and the app name, and hands it to DetailActivity under
                            // PARAM_ARTICLE. The positional arguments must keep Article's
                            // constructor order.
                            val article = Article(
                                0,
                                null,
                                0,
                                null,
                                0,
                                null,
                                false,
                                0,
                                null,
                                null,
                                false,
                                0,
                                Contants.AGREEPROTOL,
                                null,
                                null,
                                null,
                                0,
                                null,
                                null,
                                0,
                                0,
                                0,
                                null,
                                0,
                                null,
                                null,
                                this@SplashActivity.getString(R.string.app_name),
                                null,
                                0,
                                0,
                                0,
                                false
                            )
                            ActivityHelper.start(
                                DetailActivity::class.java,
                                mapOf(DetailActivity.PARAM_ARTICLE to article)
                            )
                        }

                        override fun updateDrawState(ds: TextPaint) {
                            super.updateDrawState(ds)
                            // Link colour for both agreement titles, again with the underline
                            // turned off.
                            ds.color = Color.parseColor("#00A2E2")
                            ds.isUnderlineText=false
                        }
                    },8,17,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

                    sb.setSpan(object :ClickableSpan(){
                        override fun onClick(widget: View) {
                            // Same Article as for the first title, but with Contants.FLEXPROTOCOL
                            // in the same argument position.
                            val article = Article(
                                0,
                                null,
                                0,
                                null,
                                0,
                                null,
                                false,
                                0,
                                null,
                                null,
                                false,
                                0,
                                Contants.FLEXPROTOCOL,
                                null,
                                null,
                                null,
                                0,
                                null,
                                null,
                                0,
                                0,
                                0,
                                null,
                                0,
                                null,
                                null,
                                this@SplashActivity.getString(R.string.app_name),
                                null,
                                0,
                                0,
                                0,
                                false
                            )
                            ActivityHelper.start(
                                DetailActivity::class.java,
                                mapOf(DetailActivity.PARAM_ARTICLE to article)
                            )
                        }

                        override fun updateDrawState(ds: TextPaint) {
                            super.updateDrawState(ds)
                            ds.color = Color.parseColor("#00A2E2")
                            ds.isUnderlineText=false
                        }
                    },18,31,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)


                    val tvDialogConfirm=holder.convertView.findViewById<TextView>(R.id.tvDialogConfirm)
                    val tvContent=holder.convertView.findViewById<TextView>(R.id.tv_content)
                    val cancel=holder.convertView.findViewById<TextView>(R.id.cancel)

                    // Cancel only dismisses: consent stays unrecorded and nothing is initialised.
                    // The dialog appears again on the next resume, because no BaseNiceDialog
                    // fragment is left by then.
                    cancel.setOnClickListener {
                        dialog.dismiss()
                    }

                    tvContent.text=sb
                    // LinkMovementMethod is what passes taps to the ClickableSpans. Without it the
                    // titles are coloured but cannot be tapped.
                    tvContent.movementMethod= LinkMovementMethod.getInstance()
                    // Consent is stored first so later resumes skip the dialog. The third-party
                    // SDKs are started only here, after consent, and requestPermission runs last
                    // so the advert flow carries on from this dialog.
                    tvDialogConfirm.setOnClickListener {
                        UserInfoStore.setFirstAgree()
                        dialog.dismiss()
                        MobSDK.submitPolicyGrantResult(true,null)

                        UMConfigure.init(
                            this@SplashActivity,
                            1, "")

                        //初始化OpenInstall
                        OpenInstall.init(this@SplashActivity)

                        //地图隐私权声明
                        MapsInitializer.updatePrivacyShow(Utils.context,true,true);
                        MapsInitializer.updatePrivacyAgree(Utils.context,true);
                        requestPermission()
                    }
                }
            })
            .setOutCancel(false)
            .setDimAmount(0.5f)
            .show(supportFragmentManager)
    }

    /** Set by the first requestPermission, so a later resume does not load the advert and count down again. */
    private var permissionAsked = false

    //动态权限申请
    fun requestPermission() {
        if (permissionAsked) return
        permissionAsked = true
        // PermissionX asks for the listed permissions together. In both of the following cases the
        // advert list is loaded 100 ms after being posted to the decor view: when all permissions
        // are granted, and when PermissionX reports permissions that can only be granted in
        // settings. A plain refusal skips the advert and goes to MainActivity.
        PermissionX.init(this)
            .permissions(
                Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.RECORD_AUDIO,Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_LOCATION_EXTRA_COMMANDS)

            .onForwardToSettings { scope, deniedList ->
                val decorView = window.decorView
                decorView.postDelayed({
                    mViewModel.advList("1")
                },100)
            }
            .request { allGranted, grantedList, deniedList ->
                if (allGranted) {
                    val decorView = window.decorView
                    decorView.postDelayed({
                        mViewModel.advList("1")
                    },100)
                } else {
                    // A refusal skips both the advert and startFinish, so GuideActivity is not
                    // shown on this path even on a first start.
                    ActivityHelper.start(MainActivity::class.java)
                    ActivityHelper.finish(SplashActivity::class.java)
                }
            }
    }

   /**
    * Held so startCountdown can cancel the previous timer. It stays null until an advert result is
    * first shown.
    */
   private var countDownTimer: CountDownTimer? = null

   private fun startCountdown() {
            // 5500 ms rather than 5000 so the first tick, which fires at once, reads 5500 / 1000 =
            // 5 and the label counts down 5, 4, 3... by integer division instead of starting at 4.
            // A new advert result restarts the one countdown, so the screen is left only once.
            countDownTimer?.cancel()
            countDownTimer = object : CountDownTimer(5500, 1000) {
                override fun onTick(millisUntilFinished: Long) {
                    // The label is rewritten each second with the whole seconds left followed by
                    // the skip text; for example, 3200 ms left shows 3.
                    val textView= findViewById<TextView>(R.id.btn_skip)
                    textView.text =  "${millisUntilFinished / 1000}" + "S跳过"
                }
                override fun onFinish() {
                    // Skipped when isSkip is false, because the skip button or the advert tap has
                    // already left the screen.
                    if (isSkip){
                        startFinish()
                    }
                }
            }.start()
        }

    /**
     * Chooses the next screen: GuideActivity while UserInfoStore reports a first start, otherwise
     * MainActivity. Either way this activity is then finished.
     */
    private fun startFinish() {
        if (UserInfoStore.isFirstStart()) {
            ActivityHelper.start(GuideActivity::class.java)
            ActivityHelper.finish(SplashActivity::class.java)
        } else {
            ActivityHelper.start(MainActivity::class.java)
            ActivityHelper.finish(SplashActivity::class.java)
        }
    }

    override fun observe() {
        super.observe()
        // Fills in the advert from the list before advResult decides whether to show it. The image
        // is loaded and given its click listener here, but its visibility is set only in the
        // advResult observer.
        mViewModel.advBean.observe(this, Observer {
            // Only the first item is used; an empty list shows no advert (advResult goes straight on).
            if (it.isNullOrEmpty()) return@Observer
            // jumpUrl is captured in a local, so the click listener keeps this list's URL even if
            // advBean changes later.
            val jumpUrl = it[0].jumpUrl
            advertiseFlag=it[0].advFlag
            runOnUiThread {
                val adv = findViewById<ImageView>(R.id.adv)
                adv.setOnClickListener {
                    // Tapping the advert opens DetailActivity with its jumpUrl and the extra
                    // "gotomain" value, then finishes the splash. Clearing isSkip first keeps the
                    // countdown from navigating as well.
                    isSkip=false
                    val article=Article(0,null,0, null,0,
                        null,false, 0,
                        null, null,false,0,
                        jumpUrl,null, null,null,0,
                        null, null,0,0,0,
                        null,0,null, null,
                        getString(R.string.app_name),"gotomain",
                        0, 0, 0, false)
                    ActivityHelper.start(DetailActivity::class.java, mapOf(DetailActivity.PARAM_ARTICLE to article))
                    ActivityHelper.finish(SplashActivity::class.java)
                }
            }
             // The picUrl of the same first item is loaded with default ImageOptions.
             findViewById<ImageView>(R.id.adv).loadImage(url = it[0].picUrl, options = ImageOptions())
        })

        // Reads advBean.value, so advBean must have been set before advResult emits. If it has
        // not, even a true result takes the MainActivity branch.
        mViewModel.advResult.observe(this, Observer {
            // Only a true result with an advert shows it and the skip button and starts the countdown.
            if (it && !mViewModel.advBean.value.isNullOrEmpty()){
                findViewById<ImageView>(R.id.adv).isClickable=true
                findViewById<ImageView>(R.id.adv).visibility= View.VISIBLE
                findViewById<TextView>(R.id.btn_skip).visibility= View.VISIBLE
                startCountdown()
            }else {
                // A false result or an empty list goes straight to MainActivity, as a permission
                // refusal does, without the GuideActivity check in startFinish.
                ActivityHelper.start(MainActivity::class.java)
                ActivityHelper.finish(SplashActivity::class.java)
            }
        })
    }

    override fun layoutRes(): Int {
        return R.layout.activity_splash
    }
}
