/*
 * Collects a real name and ID number for identity verification, prefilled from an IntentBean
 * passed under PARAM_NAME whose photo URLs are sent along with the request. Tapping next checks
 * that both fields are non-empty, then calls checkAuth on the view model. The observers chain the
 * results: a zero code from checkAuth triggers getUserInfo. The user info that comes back is
 * stored, CertStatusActivity is opened with a success bean, and this activity and
 * CertificationActivity are both finished. jxStatus shows or hides a progress dialog while a
 * request runs.
 */
package com.jalnero.fasttopost.ui.activity

import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import androidx.lifecycle.Observer
import com.jalnero.fasttopost.R
import com.jalnero.fasttopost.base.BaseVmActivity
import com.jalnero.fasttopost.common.core.ActivityHelper
import com.jalnero.fasttopost.ext.showCenterToast
import com.jalnero.fasttopost.model.bean.IntentBean
import com.jalnero.fasttopost.model.store.UserInfoStore
import com.jalnero.fasttopost.ui.viewmodel.UserInfoModel
import com.umeng.analytics.MobclickAgent
import kotlinx.android.synthetic.main.activity_cert_info.*

class CertInfoActivity : BaseVmActivity<UserInfoModel>(){

    override fun viewModelClass() = UserInfoModel::class.java
         // Assigned only when the intent carries the bean; the next-button listener that reads it
         // is registered inside the same block, so it cannot run before assignment.
         private lateinit var   article :IntentBean

    override fun initView() {
        super.initView()
        intent?.getParcelableExtra<IntentBean>(PARAM_NAME)?.run {
            article = this
            normalAci.setTitleText("实名认证")
            normalAci.setOnBackListener {
                ActivityHelper.finish(CertInfoActivity::class.java)
            }
            // titlename seeds the name field and content seeds the ID number; either being null
            // makes the !! throw while the view is being set up.
            edtRealname.setText(article.titlename!!)
            edtNum.setText(article.content!!)
            edtNum.addTextChangedListener(object : TextWatcher{
                override fun afterTextChanged(s: Editable?) {

                }

                override fun beforeTextChanged(
                        s: CharSequence?,
                        start: Int,
                        count: Int,
                        after: Int
                ) {

                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    // The clear button is only shown while the ID number field has text
                    if (TextUtils.isEmpty(s)) {
                        ivClear.visibility = View.GONE
                    } else {
                        ivClear.visibility = View.VISIBLE
                    }
                }

            })
            ivClear.setOnClickListener {
                // Setting empty text fires onTextChanged below with empty input, which hides
                // ivClear again.
                edtNum.setText("")
            }
            tv_ac_next.setOnClickListener{
                // Both events are logged on every tap, before validation, so taps rejected below
                // are counted too.
                MobclickAgent.onEvent(this@CertInfoActivity ,"Stringevent_id_shenfenzheng")
                MobclickAgent.onEvent(this@CertInfoActivity ,"Stringevent_id_xingming")
                // The name is checked before the number, so a tap shows at most one toast.
                if (TextUtils.isEmpty(edtRealname.text.toString())) {
                    showCenterToast(this@CertInfoActivity,"姓名不能为空")
                    return@setOnClickListener
                }
                if (TextUtils.isEmpty(edtNum.text.toString())) {
                    showCenterToast(this@CertInfoActivity,"身份证号不能为空")
                    return@setOnClickListener
                }
                // The arguments go in this order: front photo URL, back photo URL, ID number,
                // name, then the stored user's mobile. UserInfoStore must already hold user info
                // or the !! throws.
                mViewModel.checkAuth(
                        article.frontPhotoUrl!!,
                        article.backPhotoUrl!!,
                        edtNum.text.toString(),
                        edtRealname.text.toString(),
                        UserInfoStore.getUserInfo()!!.baseInfoVO.mobile)
            }
        }
    }

    override fun observe() {
        super.observe()
        mViewModel.run {
            checkAuth.observe(this@CertInfoActivity, Observer {
                // Success does not navigate directly; it refreshes the user info first, and that
                // observer does the navigation.
                if (it.code == 0) {
                    mViewModel.getUserInfo()
                } else {
                    // Concatenating with "" turns a null message into the text "null" instead of
                    // failing.
                    showCenterToast(this@CertInfoActivity ,""+it.message)
                }
            })
            userInfoData.observe(this@CertInfoActivity, Observer {
                UserInfoStore.setBaseInfo(it)
                runOnUiThread {
                    // The new page reads titlename, status and content from this bean.
                    ActivityHelper.start(CertStatusActivity::class.java,
                            mapOf(CertStatusActivity.PARAM_CERT
                            to  IntentBean(
                                "实名认证",
                                null,
                                null,
                                null,
                                null,
                                null,
                                "实名认证成功")))
                    // With both finished, backing out of the status page does not return to either
                    // verification screen.
                    ActivityHelper.finish(CertificationActivity::class.java)
                    ActivityHelper.finish(CertInfoActivity::class.java)
                }
            })
            jxStatus.observe(this@CertInfoActivity, Observer {
                if (it) {
                    showProgressDialog(R.string.certing)
                } else {
                    dismissProgressDialog()
                }
            })
        }
    }
    override fun layoutRes(): Int {
        return R.layout.activity_cert_info
    }
    companion object {
        const val PARAM_NAME = "param_name"
    }
}
