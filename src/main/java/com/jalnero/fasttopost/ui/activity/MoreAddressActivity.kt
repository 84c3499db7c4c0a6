/*
 * Shows the addresses attached to a post, passed in as an IntentBean extra, and opens a map dialog
 * for a tapped address. The extra's content is sent to the view model's getPostDetail. When
 * fullPostDetailData emits, its proAddressInfoVOList replaces the adapter's rows, and tapping a
 * row passes that row's lat, lng and address to showMapListDialog.
 */
package com.jalnero.fasttopost.ui.activity

import android.os.Bundle
import com.jalnero.fasttopost.R
import com.jalnero.fasttopost.adapter.MoreAddListAdater
import com.jalnero.fasttopost.base.BaseVmActivity
import com.jalnero.fasttopost.common.core.ActivityHelper
import com.jalnero.fasttopost.model.bean.IntentBean
import com.jalnero.fasttopost.ui.viewmodel.MoreAddressModel
import com.jalnero.fasttopost.util.showMapListDialog
import kotlinx.android.synthetic.main.activity_more_address.*

class MoreAddressActivity : BaseVmActivity<MoreAddressModel>(){
    override fun viewModelClass(): Class<MoreAddressModel> {
      return MoreAddressModel::class.java
    }
    companion object {
        const val PARAM_MOREADDRESS = "param_moreaddress"
    }
    private lateinit var mAdapter: MoreAddListAdater
    private lateinit var address: IntentBean

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ivBack.setOnClickListener {
            //点击后退
            ActivityHelper.finish(MoreAddressActivity::class.java)
        }
        // Without the extra, nothing in this block runs: no detail request is made and the adapter
        // is never created or bound.
        intent?.getParcelableExtra<IntentBean>(PARAM_MOREADDRESS)?.let {
            address=it
            address.content?.let { it1 -> mViewModel.getPostDetail(it1) }
            mAdapter = MoreAddListAdater()
            mAdapter.bindToRecyclerView(recycler_ama)
            mAdapter.setOnItemClickListener { adapter, view, position ->
                //取出经纬度
                val  lat  =  mAdapter.data[position].lat
                val  lng  =  mAdapter.data[position].lng
                // This local address shadows the address field and holds the tapped row's address
                // text.
                val address = mAdapter.data[position].address
                showMapListDialog(
                    this@MoreAddressActivity,
                    lat.toDouble(),
                    lng.toDouble(),
                    address,
                    supportFragmentManager
                )
            }
        }
    }
    override fun observe() {
        super.observe()
        mViewModel.fullPostDetailData.observe(this){
            // A null list is ignored, which leaves the current rows in place.
            it.proAddressInfoVOList?.let{data->
                runOnUiThread(){
                    mAdapter.setNewData(data)
                }
            }
        }
    }

    override fun layoutRes(): Int {
        return R.layout.activity_more_address
    }
}
