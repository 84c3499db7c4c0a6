/*
 * Edits a single text value for another screen. The caller passes an IntentBean under PARAM_NAME
 * with the title, the current text, the hint, the maximum length and a channel key. A TextWatcher
 * keeps the input within the length limit and updates a live character count. Confirming rejects
 * empty input, and on the email title it also rejects badly formed addresses. It then posts the
 * text on LiveEventBus under the given key and closes the screen.
 */
package com.jalnero.fasttopost.ui.activity

import android.text.Editable
import android.text.InputType
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import com.jeremyliao.liveeventbus.LiveEventBus
import com.jalnero.fasttopost.R
import com.jalnero.fasttopost.base.BaseVmActivity
import com.jalnero.fasttopost.common.core.ActivityHelper
import com.jalnero.fasttopost.ext.showCenterToast
import com.jalnero.fasttopost.model.bean.IntentBean
import com.jalnero.fasttopost.ui.viewmodel.BillModel
import com.jalnero.fasttopost.util.isEmail
import kotlinx.android.synthetic.main.activity_name.*

class NameActivity : BaseVmActivity<BillModel>() {
    override fun viewModelClass(): Class<BillModel> = BillModel::class.java
    // Default limit, overwritten in initView by the caller's contentsize.
    private var maxLength=18
    private lateinit var article: IntentBean
    // Text as seen by the last onTextChanged; afterTextChanged compares its length with the limit.
    private var temp: CharSequence? = null
    private var selectionStart = 0
    private var selectionEnd = 0
    companion object {
        const val PARAM_NAME = "param_name"
    }

    override fun layoutRes(): Int = R.layout.activity_name

    override fun initView() {
        super.initView()
        val intent = intent ?: return
        // Without the extra, initView stops here, so no title, confirm action or length limit is
        // set up.
        article = intent.getParcelableExtra<IntentBean>(PARAM_NAME) ?: return
        // contentsize is text that must parse as a whole number, so "30" gives a limit of 30; the
        // same text is shown in tv_max.
        maxLength=article.contentsize!!.toInt()
        tv_max.setText(article.contentsize)
        if (article.content != null) {
            edtName.setText(article.content)
        }
        if (article.hintcontent != null) {
            edtName.setHint(article.hintcontent)
        }
        // The maxsize view appears only for titles containing the ID-card or name wording.
        if (article.titlename!!.contains("身份证") || article.titlename!!.contains("姓名")) {
            maxsize.visibility=View.VISIBLE
        }
        // Only an exact match on the email title switches the input type, and the same match at
        // the confirm step adds format validation.
        if ("邮箱" == article.titlename) {
            edtName.inputType = InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS
        }
        normalAn.setOnBackListener {
            ActivityHelper.finish(NameActivity::class.java)
        }
        normalAn.setTitleText(article.titlename)
        normalAn.setRightTitle("确定")
        normalAn.setRightTitleVisibility(true)
        normalAn.setOnRightTextListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                if (TextUtils.isEmpty(edtName!!.text!!.toString())) {
                    showCenterToast( "数据不能为空")
                    return
                }
                if ("邮箱" == article.titlename) {
                    if (!isEmail(edtName!!.text!!.toString())) {
                        showCenterToast( "请输入正确的邮箱")
                        return
                    }
                }
                // The screen that opened this one must observe the channel named by article.type
                // to receive the text; this screen closes right after posting.
                LiveEventBus.get(article.type!!, String::class.java).post(edtName!!.text!!.toString())
                ActivityHelper.finish(NameActivity::class.java)
            }

        })
        edtName.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
            }
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                temp = s
            }

            override fun afterTextChanged(s: Editable?) {
                tvNamelength.setText(s!!.length.toString())
                selectionStart = edtName.selectionStart
                selectionEnd = edtName.selectionEnd
                // Example: with a limit of 18, typing a 19th character at the end leaves the
                // selection at 19, so delete(18, 19) removes that character and 18 remain. setText
                // then runs this watcher again on the trimmed text.
                if (temp!!.length > maxLength) {
                    s!!.delete(selectionStart - 1, selectionEnd)
                    edtName.setText(s)
                    showCenterToast( "最多输入" + maxLength + "个字")
                }
                // Puts the cursor back at the end, since setText above can move it.
                edtName.setSelection(s.length)
            }

        })
    }
}
