/*
 * Shows one province's cities as tappable tags and turns a tap into a city choice for the rest of
 * the app. initView reads a ProvinceItem under "name" and a current-city string from the fragment
 * arguments, copies the city names into list and binds them to the TagFlowLayout. Tapping a tag
 * saves the city through UserInfoStore, posts it and its code on LiveEventBus, posts empty
 * district values, then finishes ChooseCityActivity. Tapping the current-city text only finishes
 * it.
 */
package com.jalnero.fasttopost.ui.fragment

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.jeremyliao.liveeventbus.LiveEventBus
import com.jalnero.fasttopost.R
import com.jalnero.fasttopost.adapter.TagCityAdapter
import com.jalnero.fasttopost.base.BaseVmFragment
import com.jalnero.fasttopost.common.core.ActivityHelper
import com.jalnero.fasttopost.model.bean.ProvinceItem
import com.jalnero.fasttopost.model.store.UserInfoStore
import com.jalnero.fasttopost.ui.activity.ChooseCityActivity
import com.jalnero.fasttopost.ui.viewmodel.MineViewModel
import com.zhy.view.flowlayout.TagFlowLayout

class VcountFragment : BaseVmFragment<MineViewModel>() {

    companion object {
        fun newInstance() = VcountFragment()
    }

    private var list = mutableListOf<String>()

    override fun viewModelClass() = MineViewModel::class.java

    override fun layoutRes() = R.layout.vcountlayout

    override fun initView() {
        super.initView()
        //传递省份、地市信息
        val cityBean: ProvinceItem =
            arguments!!.getSerializable("name") as ProvinceItem
        val currentCity: String =
            arguments!!.getString("currentCity") as String
        // The lltag row is made visible only for an item whose name contains 当前; otherwise it
        // keeps whatever visibility the layout gives it.
        if (cityBean.name.contains("当前")) {
            val lltag: LinearLayout = requireView().findViewById(R.id.lltag)
            lltag.visibility = View.VISIBLE
        }
        // Clearing first keeps list index-aligned with cityBean.citys if initView runs again on
        // this instance, so a tag position picks the same city in both.
        if (list.size > 0) {
            list.clear()
        }
        for (item in cityBean.citys) {
            list.add(item.name)
        }

        val tagFlowLayout: TagFlowLayout = requireView().findViewById(R.id.tagFlowLayout)
        val tagAdapter = TagCityAdapter(list)
        tagFlowLayout.adapter = tagAdapter
        val tvcurrentCity: TextView = requireView().findViewById(R.id.currentCity)
        tvcurrentCity.text = currentCity
        requireView().findViewById<TextView>(R.id.currentCity).setOnClickListener {
            ActivityHelper.finish(ChooseCityActivity::class.java)
        }
        requireView().findViewById<TagFlowLayout>(R.id.tagFlowLayout).setOnTagClickListener { view, position, parent ->
            //存储选择地市信息
            UserInfoStore.setUserCity(list.get(position))
            //切换地市
            LiveEventBus.get("getcity", String::class.java).post(list.get(position))
            // The same position indexes cityBean.citys, so the stored entry and the posted code
            // belong to the city name just posted on getcity.
            UserInfoStore.setUserDict(cityBean.citys[position])
            LiveEventBus.get("regionId", String::class.java).post(cityBean.citys[position].code)
            //清除区县信息
            LiveEventBus.get("districtNameFull", String::class.java).post("")
            LiveEventBus.get("districtName", String::class.java).post("")
            ActivityHelper.finish(ChooseCityActivity::class.java)
            false
        }
    }

}
