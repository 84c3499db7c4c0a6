package com.jalnero.fasttopost.presenter.start

import com.jalnero.fasttopost.R
import com.jalnero.fasttopost.api.dto.StartBean
import com.jalnero.fasttopost.model.api.RetrofitClient
import com.jalnero.fasttopost.model.bean.AdvListParams
import com.jalnero.library_base.ui.BaseActivity
import com.jalnero.library_base.ui.BasePresenter

/**
 * The start screen's ads: the server's start ads (advType "1", as the splash screen asks for), answered under
 * R.id.start as a List<StartBean>.
 */
class StartPresenter(activity: BaseActivity<*>) : BasePresenter(activity) {

    fun requestStartData() = request(R.id.start) {
        RetrofitClient.apiService.advList(AdvListParams("1"))!!.apiData().map { StartBean(it.picUrl, it.jumpUrl) }
    }
}
