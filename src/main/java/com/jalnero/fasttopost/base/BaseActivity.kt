/*
 * Base for screens that set their layout from layoutRes() during onCreate and share one blocking
 * progress dialog. The first showProgressDialog creates the dialog, and later calls reuse it with
 * a new message. dismissProgressDialog hides it, and forceDismissProgressDialog drops it;
 * onDestroy calls the latter so no dialog outlives its activity.
 */
package com.jalnero.fasttopost.base

import android.app.ProgressDialog
import android.os.Bundle
import androidx.annotation.LayoutRes
import androidx.annotation.StringRes
import androidx.appcompat.app.AppCompatActivity

/**
 * 基础Activity：加载布局，提供加载框
 */
abstract class BaseActivity : AppCompatActivity() {

    private var progressDialog: ProgressDialog? = null

    @LayoutRes
    abstract fun layoutRes(): Int

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout is in place when super.onCreate returns, so subclasses can use its views.
        setContentView(layoutRes())
    }

    /**
     * 显示加载框
     */
    fun showProgressDialog(@StringRes res: Int) {
        if (progressDialog == null) {
            // Not cancelable, so the back key cannot close it; only the dismiss methods do.
            progressDialog = ProgressDialog(this).apply { setCancelable(false) }
        }
        progressDialog?.run {
            setMessage(getString(res))
            if (!isFinishing) show()
        }
    }

    /**
     * 隐藏加载框，可在任意线程调用
     */
    fun dismissProgressDialog() {
        runOnUiThread {
            if (progressDialog?.isShowing == true) progressDialog?.dismiss()
        }
    }

    /**
     * 立即关闭加载框，并丢弃它
     */
    fun forceDismissProgressDialog() {
        progressDialog?.dismiss()
        progressDialog = null
    }

    override fun onDestroy() {
        forceDismissProgressDialog()
        super.onDestroy()
    }
}
