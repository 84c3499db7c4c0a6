/*
 * Shows the result of a certification step from an IntentBean received under PARAM_CERT. The title
 * comes from titlename and the status line from status. A description line is shown only when
 * content is non-empty, with that value placed inside a fixed sentence. The complete button posts
 * false on the "user_login_state_changed" bus channel and then finishes this page.
 */
package com.jalnero.fasttopost.ui.activity

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import com.jeremyliao.liveeventbus.LiveEventBus
import com.jalnero.fasttopost.R
import com.jalnero.fasttopost.base.BaseActivity
import com.jalnero.fasttopost.common.core.ActivityHelper
import com.jalnero.fasttopost.model.bean.IntentBean
import kotlinx.android.synthetic.main.activity_cert_status.*

class CertStatusActivity : BaseActivity() {

    private lateinit var article : IntentBean

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without an IntentBean under PARAM_CERT, the page shows nothing and the complete button
        // has no listener.
        intent?.getParcelableExtra<IntentBean>(PARAM_CERT)?.run {
            article = this
            normalAcs.setTitleText(article.titlename)
            tvStatus.text = article.status
            // tvDesc is only ever made visible here, so for null or empty content it keeps the
            // layout's default visibility.
            if (!TextUtils.isEmpty(article.content)) {
                tvDesc.visibility = View.VISIBLE
                tvDesc.text = "成功转出${article.content}元至钱包余额"
            }
            btnComplete.setOnClickListener {
                // javaObjectType gives the boxed Boolean class, which the generic channel lookup
                // needs.
                LiveEventBus.get("user_login_state_changed", Boolean::class.javaObjectType).post(false)
                ActivityHelper.finish(CertStatusActivity::class.java)
            }
        }
    }

    override fun layoutRes(): Int = R.layout.activity_cert_status

    companion object {
        const val PARAM_CERT = "param_cert"
    }
}
