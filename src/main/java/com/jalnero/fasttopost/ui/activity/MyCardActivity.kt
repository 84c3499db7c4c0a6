/*
 * Lists the user's bank cards, with pull-to-refresh, long-press deletion and a link to
 * AddCardActivity. bankList() is requested on every onResume, on each swipe and after a successful
 * deletion. bankStatus drives the refresh spinner, and bankListData fills the adapter and stores
 * the first card as the default through UserInfoStore. empty toggles the reloadView placeholder.
 * Because the list reloads in onResume, cards added in AddCardActivity appear on return.
 */
package com.jalnero.fasttopost.ui.activity

import android.view.View
import androidx.appcompat.app.AlertDialog
import com.jalnero.fasttopost.R
import com.jalnero.fasttopost.adapter.CardListAdater
import com.jalnero.fasttopost.base.BaseVmActivity
import com.jalnero.fasttopost.common.core.ActivityHelper
import com.jalnero.fasttopost.ext.showCenterToast
import com.jalnero.fasttopost.model.store.UserInfoStore
import com.jalnero.fasttopost.ui.viewmodel.AddCardModel
import kotlinx.android.synthetic.main.activity_my_card.*

class MyCardActivity : BaseVmActivity<AddCardModel>() {
    override fun viewModelClass(): Class<AddCardModel> {
    return AddCardModel::class.java
}
    private lateinit var mAdapter: CardListAdater


    override fun initView() {
        super.initView()
        normalAmc.setOnBackListener {
            ActivityHelper.finish(MyCardActivity::class.java)
        }
        normalAmc.setTitleText("我的银行卡")
        normalAmc.setRightTitle("添加")
        // The 添加 title action is wired below but hidden, which leaves tvNocard as the visible way
        // to open AddCardActivity.
        normalAmc.setRightTitleVisibility(false)

        normalAmc.setOnRightTextListener {
            ActivityHelper.start(AddCardActivity::class.java)
        }
        swipeRefreshLayout.setColorSchemeResources(R.color.color_main)
        //设置背景色
        swipeRefreshLayout.setProgressBackgroundColorSchemeResource(R.color.bgColorPrimary)
        swipeRefreshLayout.setOnRefreshListener {
            //刷新银行卡列表
            mViewModel.bankList()
        }

        mAdapter = CardListAdater()
        mAdapter.bindToRecyclerView(recyclerViewAmc)

        mAdapter.setOnItemClickListener { adapter, view, position ->
        }
        mAdapter.setOnItemLongClickListener { adapter, view, pos ->
            val id = mAdapter.data[pos].userBankId
            AlertDialog.Builder(this)
                .setMessage(R.string.confirm_clear_bankcard)
                .setPositiveButton(R.string.confirm) { dialog, which ->
                    mViewModel.deletebank(id)
                }
                .setNegativeButton(R.string.cancel) { dialog, which ->
                }.show()
            // Returning true marks the long press as handled.
            true
        }

        tvNocard.setOnClickListener {
            //添加银行卡
            ActivityHelper.start(AddCardActivity::class.java)
        }
    }


    override fun onResume() {
        super.onResume()
        //刷新银行卡列表
        mViewModel.bankList()
    }

    override fun observe() {
        super.observe()
        //刷新状态
        mViewModel.bankStatus.observe(this) {
            // The value maps straight onto the spinner, so the view model has to set it back to
            // false when loading ends for the spinner to stop.
            swipeRefreshLayout.isRefreshing = it
        }
        //删除状态
        mViewModel.deleteStatus.observe(this) {
            // Only a false value (set when the server confirms the deletion) shows the success
            // toast and reloads the list.
            if (!it) {
                showCenterToast(this, "删除成功")
                runOnUiThread {
                    mViewModel.bankList()
                }
            }
        }
        //刷新完成之后了
        mViewModel.bankListData.observe(this) {
            //保存默认银行卡
            if (it.isNotEmpty()) {
                // Index 0 is treated as the default card, and an empty list leaves the stored card
                // unchanged.
                UserInfoStore.setBankData(it[0])
            }
            mAdapter.setNewData(it)
        }
        //没有银行卡时显示空视图
        mViewModel.empty.observe(this) {
            reloadView.visibility = if (it) View.VISIBLE else View.GONE
        }

    }

    override fun layoutRes(): Int {
        return R.layout.activity_my_card
    }
}
