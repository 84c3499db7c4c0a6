/*
 * Shows an article's link in a BridgeWebView hosted by AgentWeb, with a title bar, a share button
 * and custom back handling. onCreate reads the Article extra, sends PDF links to PDFActivity, sets
 * the share button's visibility and calls initData, which builds the chrome client, registers the
 * startShare and savePicture bridge handlers, tunes the WebView settings and loads the link. The
 * WebView client passes URL interception and page-finished events to a BridgeWebViewClient and
 * records each finished page in currentUrl, which sharing then uses. Lifecycle callbacks forward
 * to AgentWeb's web lifecycle, and onResume appends the user id to links ending in "accountId=".
 */
package com.jalnero.fasttopost.ui.activity

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.webkit.JavascriptInterface
import android.webkit.ValueCallback
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.widget.TextView
import androidx.annotation.RequiresApi

import com.github.lzyzsd.jsbridge.BridgeHandler
import com.github.lzyzsd.jsbridge.BridgeWebView
import com.github.lzyzsd.jsbridge.BridgeWebViewClient
import com.github.lzyzsd.jsbridge.CallBackFunction
import com.google.gson.JsonParser
import com.hyphenate.helpdesk.easeui.widget.ToastHelper
import com.just.agentweb.AgentWeb
import com.just.agentweb.DefaultWebClient
import com.just.agentweb.WebViewClient
import com.jalnero.fasttopost.R
import com.jalnero.fasttopost.base.BaseActivity
import com.jalnero.fasttopost.base.loginFirst
import com.jalnero.fasttopost.common.core.ActivityHelper
import com.jalnero.fasttopost.ext.htmlToSpanned
import com.jalnero.fasttopost.model.bean.Article
import com.jalnero.fasttopost.model.bean.IntentBean
import com.jalnero.fasttopost.model.store.SettingsStore
import com.jalnero.fasttopost.model.store.UserInfoStore
import com.jalnero.fasttopost.model.store.isLogin
import com.jalnero.fasttopost.ui.dialog.BaseNiceDialog
import com.jalnero.fasttopost.ui.dialog.NiceDialog
import com.jalnero.fasttopost.ui.dialog.ViewConvertListener
import com.jalnero.fasttopost.ui.dialog.ViewHolder
import com.jalnero.fasttopost.util.DonwloadSaveImg
import com.jalnero.fasttopost.util.PaxWebChromeClient
import com.jalnero.fasttopost.util.showDaygetMoneyDialogs
import com.permissionx.guolindev.PermissionX
import kotlinx.android.synthetic.main.activity_detail.*

/**
 * 文章详情
 */
class DetailActivity : BaseActivity(), CallBackFunction {


    // Assigned only in initData; onActivityResult calls it directly, so initData must have run
    // first.
    private lateinit var chromeClient: PaxWebChromeClient
    // Stays null until initData builds it, which is why every use goes through a safe call.
    private var agentWeb: AgentWeb? = null

    //当前网页地址
    private var currentUrl: String? = null

    // The same instance goes to AgentWeb as its WebView and to the BridgeWebViewClient, and
    // performBackAction checks its history.
    private var mBridgeWebView: BridgeWebView? = null
    // Receives the picked data in onActivityResult for request code 1 and is cleared after one
    // delivery.
    private var mUploadMessage: ValueCallback<Uri>? = null

    // Filled from the intent extra; its link may later gain the user id suffix.
    private lateinit var article: Article

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        intent?.run {
            // 获取传过来的参数
            getParcelableExtra<Article>(PARAM_ARTICLE)?.let {
                article = it
                // When firstAgree is true the share button stays hidden, even for links that ask
                // for sharing.
                if (UserInfoStore.firstAgree) {
                    ivMore.visibility = View.INVISIBLE
                } else {
                    ivMore.visibility = View.VISIBLE
                }
                if (article.link != null) {
                    // finish() does not leave onCreate, so the rest of the setup below still runs
                    // for this instance.
                    if (article.link!!.endsWith("pdf", ignoreCase = true)) {
                        ActivityHelper.start<PDFActivity>(
                            mapOf(PDFActivity.PARAM_PDF to IntentBean(article.title, article.link))
                        )
                        finish()
                    }
                    if (article.link!!.contains("needShare")) {
                        if (article.link!!.endsWith("needShare=1") && !UserInfoStore.firstAgree) {
                            ivMore.visibility = View.VISIBLE
                        }
                    }
                    // Links ending in "accountId=" need the user id: "...accountId=" plus id "123"
                    // becomes "...accountId=123". Once appended, the link no longer ends with
                    // "accountId=", so onResume does not append a second time.
                    if (article.link!!.endsWith("accountId=")) {
                        checkLogin {
                            agentWeb?.webLifeCycle?.onResume()
                            article.link = article.link + UserInfoStore.baseInfo?.clientUserId
                        }
                    }

                }
                if (article.title != null) {
                    // Titles may carry HTML, so they are converted to a Spanned before display.
                    tvTitle.text = htmlToSpanned(article.title)
                } else {
                    tvTitle.text = "脉芽糖"
                }
                ivBack.setOnClickListener { performBackAction() }
                ivMore.setOnClickListener {
                    if (article.link != null) showDaygetMoneyDialogs(
                        this@DetailActivity, tvTitle?.text.toString(), article.link!!,
                        supportFragmentManager
                    )
                }

                initData()
            }
        }


    }

    // Steps back through web history first. Only when there is no history does it show the confirm
    // dialog for links containing "test1" or "distributionCenter", start MainActivity for type
    // "gotomain", or otherwise just finish.
    private fun performBackAction() {
        if (mBridgeWebView != null && !mBridgeWebView!!.canGoBack()) {
            if (article.link?.contains("test1") == true || article.link?.contains("distributionCenter") == true) {
                beforePopConfirmDialogForDistributionCenter()
            } else {
                if (article.type != null) {
                    if (article.type.equals("gotomain")) {
                        ActivityHelper.start<MainActivity>()
                        ActivityHelper.finish<DetailActivity>()
                    } else {
                        ActivityHelper.finish<DetailActivity>()
                    }
                } else {
                    ActivityHelper.finish<DetailActivity>()
                }
            }
        } else {
            mBridgeWebView?.goBack()
        }
    }

    // Shares currentUrl, the last page that finished loading, so a page reached inside the WebView
    // is shared instead of the original article link.
    @JavascriptInterface
    fun startShare() {
        if (currentUrl != null) showDaygetMoneyDialogs(
            this@DetailActivity, tvTitle?.text.toString(), currentUrl!!,
            supportFragmentManager
        )
    }


    // The bridge payload is a JSON object whose "url" field holds the image address. A payload
    // that does not parse, is not an object or has no "url" field ends in the caught exception and
    // shows the format toast; if permission is denied, nothing happens.
    @JavascriptInterface
    fun savePicture(url: String) {
        PermissionX.init(this)
            .permissions("android.permission.WRITE_EXTERNAL_STORAGE")
            .onForwardToSettings { scope, deniedList -> }
            .request { allGranted, grantedList, deniedList ->
                if (allGranted) { //允许权限
                    try {
                        val parseMapData = JsonParser().parse(url)
                        val mapData = parseMapData.asJsonObject.get("url")
                        val imageUrl = mapData.asString
                        DonwloadSaveImg.donwloadImg(this@DetailActivity, imageUrl)
                    } catch (e: Exception) {
                        ToastHelper.show(this@DetailActivity, "图片格式不正确")
                    }
                }
            }

    }

    @SuppressLint("NewApi", "JavascriptInterface")
    fun initData() {
        // The page title replaces the header only when the article had no title or just the app
        // name.
        chromeClient =
            PaxWebChromeClient(this,object :PaxWebChromeClient.ReceiveTitleListener{
                override fun onReceive(receiveTitle: String?) {
                    //如果文章标题为空 或者 显示默认app名称，则从webview获取
                    if(TextUtils.isEmpty(article.title)
                        || getString(R.string.app_name) ==article.title) {
                        tvTitle.text = receiveTitle
                    }
                }
            })
        // Created before AgentWeb so it can be passed to setWebView and to the client built in
        // getWebViewClient.
        mBridgeWebView = BridgeWebView(this)
        // JS calls "startShare" and "savePicture" through the bridge; the CallBackFunction
        // argument is never answered.
        mBridgeWebView?.registerHandler("startShare", object : BridgeHandler {
            override fun handler(data: String, function: CallBackFunction) {
                startShare()
            }
        })

        mBridgeWebView?.registerHandler("savePicture", object : BridgeHandler {
            override fun handler(data: String, function: CallBackFunction) {

                savePicture(data)
            }
        })

        // Error pages show include_reload, with ll_reload as its reload target, and DISALLOW keeps
        // links from opening other apps.
        agentWeb = AgentWeb.with(this)
            .setAgentWebParent(
                webContainer,
                ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
                )
            )
            .useDefaultIndicator(resources.getColor(R.color.color_main), 2)
            .setWebView(mBridgeWebView)
            .setMainFrameErrorView(R.layout.include_reload, R.id.ll_reload)
            .setSecurityType(AgentWeb.SecurityType.DEFAULT_CHECK)
            .setOpenOtherPageWays(DefaultWebClient.OpenOtherPageWays.DISALLOW)
            .setWebChromeClient(chromeClient)
            .setWebViewClient(getWebViewClient())
            .createAgentWeb()
            .ready()
            .get()

        agentWeb?.webCreator?.webView?.settings?.javaScriptEnabled = true

        // 关闭越界滚动效果
        agentWeb?.webCreator?.webView?.let {
            it.overScrollMode = View.OVER_SCROLL_NEVER
            val s = it.settings
            s.javaScriptCanOpenWindowsAutomatically = false
            s.loadsImagesAutomatically = true //自动加载图片
            s.useWideViewPort = true //将图片调整到适合webview的大小
            s.javaScriptEnabled = true
            // Every load skips the cache, so pages are always fetched fresh.
            s.cacheMode = WebSettings.LOAD_NO_CACHE
            s.allowFileAccess = false // 是否可访问本地文件
            s.domStorageEnabled = true
            //本地页面不可跨域读取
            s.allowUniversalAccessFromFileURLs = false
            // The marker is appended to the stock user agent with no separator.
            s.userAgentString = s.userAgentString.toString() + "maiyatang/2.3.4"
            //缩放至屏幕的大小
            s.loadWithOverviewMode = true
            // Text scaling follows the user's stored setting.
            s.textZoom = SettingsStore.webTextZoom
        }

        // pdf 通过本地页面加载，其余直接加载
        article.link?.let {
            currentUrl = it
            // PDFs load through the bundled asset page, with the PDF link passed as its query
            // string.
            if (it.endsWith("pdf", ignoreCase = true)) {
                agentWeb?.urlLoader?.run {
                    loadUrl("file:///android_asset/index.html?" + article.link)
                }
            } else {
                agentWeb?.urlLoader?.run {
                    loadUrl(article.link)
                }
            }
        }
    }


    // Wraps a BridgeWebViewClient so bridge messages are still handled while AgentWeb gets a
    // client of its own type. mBridgeWebView must already exist when this is called, as it does in
    // initData.
    private fun getWebViewClient(): WebViewClient {

        return object : WebViewClient() {

            var mBridgeWebViewClient: BridgeWebViewClient = BridgeWebViewClient(mBridgeWebView)

            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                return mBridgeWebViewClient.shouldOverrideUrlLoading(view, url)
            }

            @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
            override fun shouldOverrideUrlLoading(
                view: WebView,
                request: WebResourceRequest
            ): Boolean {
                // If the bridge does not consume the request, AgentWeb's default handling decides.
                return mBridgeWebViewClient.shouldOverrideUrlLoading(view, request.url.toString()) || super.shouldOverrideUrlLoading(
                    view,
                    request
                )
            }


            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                super.onPageStarted(view, url, favicon)
            }

            override fun onPageFinished(view: WebView, url: String) {
                super.onPageFinished(view, url)
                // Tracking the finished URL keeps sharing in step with in-page navigation; the
                // bridge client then does its own page-finished work.
                currentUrl = url
                mBridgeWebViewClient.onPageFinished(view, url)

            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // The chrome client sees every result first; request code 1 is then checked for
        // mUploadMessage.
        chromeClient.onActivityResult(requestCode, resultCode, data)
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 1) {
            if (null == mUploadMessage) return
            if (data != null || resultCode == Activity.RESULT_OK) {
                mUploadMessage!!.onReceiveValue(data!!.data)
            }
            mUploadMessage = null
        }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // For "gotomain" articles the back key always returns to MainActivity, skipping web
        // history.
        if (keyCode == KeyEvent.KEYCODE_BACK && article.type.equals("gotomain")) {
            ActivityHelper.start<MainActivity>()
            ActivityHelper.finish<DetailActivity>()
            return true
        }
        agentWeb?.run {
            // AgentWeb gets the key next; if it does not handle it, super passes back presses on
            // to onBackPressed and performBackAction.
            if (this.handleKeyEvent(keyCode, event)) {
                return true
            }
        }
        return super.onKeyDown(keyCode, event)
    }


    override fun onPause() {
        agentWeb?.webLifeCycle?.onPause()
        super.onPause()
    }

    override fun onResume() {
        agentWeb?.webLifeCycle?.onResume()
        super.onResume()
        // 从登录页返回：补上accountId后重新加载
        if (agentWeb != null && article.link?.endsWith("accountId=") == true && isLogin()) {
            article.link = article.link + UserInfoStore.baseInfo?.clientUserId
            agentWeb?.urlLoader?.loadUrl(article.link)
        }
    }

    override fun onDestroy() {
        agentWeb?.webLifeCycle?.onDestroy()
        super.onDestroy()
    }


    // Delegates to loginFirst; then runs the given block through it.
    fun checkLogin(then: (() -> Unit)? = null): Boolean = loginFirst(then)


    override fun onBackPressed() {
        performBackAction()
    }


    /**
     * js回调
     */
    override fun onCallBack(data: String?) {
        // Any bridge callback routed here closes the page.
        finish()
    }

    // Cancel closes the page, while confirm stays and loads the invite poster page with the user's
    // clientUserId. baseInfo is force-unwrapped, so user info must be loaded before confirming.
    fun beforePopConfirmDialogForDistributionCenter() {

        NiceDialog.init()
            .setLayoutId(R.layout.dialog_quit_confirm)
            .setConvertListener(object : ViewConvertListener() {
                override fun convertView(holder: ViewHolder, dialog: BaseNiceDialog) {
                    val tvConfirm: TextView = holder.convertView.findViewById<TextView>(R.id.tvDialogConfirm)
                    val tvCancel: TextView = holder.convertView.findViewById<TextView>(R.id.cancel)

                    tvCancel.setOnClickListener {
                        finish()
                        dialog.dismiss()
                    }

                    tvConfirm.setOnClickListener {
                        dialog.dismiss()
                        agentWeb?.urlLoader?.run {
                            loadUrl("https://h5.shop.example/h5/#/pages/Inviteposter/Inviteposter?accountId=" + UserInfoStore.baseInfo!!.clientUserId)
                        }
                    }

                }
            })
            .setDimAmount(0.5f)
            .show(supportFragmentManager)
    }

    companion object {
        /**
         * Intent extra key under which callers pass the Article.
         */
        const val PARAM_ARTICLE = "param_article"
    }

    // Supplies the layout whose views (ivMore, tvTitle, webContainer and the others) are reached
    // through the synthetic import.
    override fun layoutRes(): Int {
       return  R.layout.activity_detail
    }


    fun refreshPage() {
        // Reloads whatever page the WebView currently shows, not necessarily article.link.
        agentWeb?.urlLoader?.reload()
    }
}
