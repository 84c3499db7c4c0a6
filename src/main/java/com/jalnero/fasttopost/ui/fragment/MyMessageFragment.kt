/*
 * Hosts a conversation list as its first child fragment and asks it to refresh whenever this page
 * resumes or becomes visible.
 */
package com.jalnero.fasttopost.ui.fragment

import com.jalnero.fasttopost.R
import com.jalnero.fasttopost.base.BaseVmFragment
import com.jalnero.fasttopost.hx.ConversationListFragment
import com.jalnero.fasttopost.ui.viewmodel.UserInfoModel

class MyMessageFragment : BaseVmFragment<UserInfoModel>() {
    companion object{
        fun newInstance(): MyMessageFragment {
            return MyMessageFragment()
        }
    }

    override fun viewModelClass() = UserInfoModel::class.java

    override fun initView() {

    }

    override fun visibleRefreshData() {
        super.visibleRefreshData()
        refreshUI()
    }

    override fun onResume() {
        super.onResume()
        refreshUI()
    }

    /**
     * Assumes child 0 is a ConversationListFragment; any other type there makes the cast throw.
     */
    private fun refreshUI() {
        if (childFragmentManager.fragments != null && childFragmentManager.fragments.isNotEmpty()) {
            (childFragmentManager.fragments[0] as ConversationListFragment).refresh()
        }
    }

    override fun layoutRes() = R.layout.fragment_mymessage

}
