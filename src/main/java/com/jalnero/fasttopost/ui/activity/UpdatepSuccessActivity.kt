/*
 * Shows a completion screen whose single button closes this activity by class through
 * ActivityHelper.
 */
package com.jalnero.fasttopost.ui.activity

import android.os.Bundle

import com.jalnero.fasttopost.R
import com.jalnero.fasttopost.base.BaseActivity
import com.jalnero.fasttopost.common.core.ActivityHelper
import kotlinx.android.synthetic.main.activity_updatep_success.*

class UpdatepSuccessActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Finishing goes through ActivityHelper by class rather than calling finish directly.
        btn_complete.setOnClickListener {
            ActivityHelper.finish(UpdatepSuccessActivity::class.java)
        }
    }

    override fun layoutRes(): Int = R.layout.activity_updatep_success
}
