/*
 * Lets the user pick a city from a list grouped by province. It reads an IntentBean from the
 * launching intent, loads a province list from province.json, and shows one ViewPager page per
 * province, with a vertical tab strip as the index. Each page is a VcountFragment that receives
 * its ProvinceItem and the IntentBean's content as the current city. Without the PARAM_CITY extra,
 * only the back button is wired and no list, pager or tabs are built.
 */
package com.jalnero.fasttopost.ui.activity

import android.os.Bundle
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import com.jalnero.fasttopost.R
import com.jalnero.fasttopost.base.BaseActivity
import com.jalnero.fasttopost.common.core.ActivityHelper
import com.jalnero.fasttopost.model.bean.IntentBean
import com.jalnero.fasttopost.model.bean.ProvinceItem
import com.jalnero.fasttopost.ui.fragment.VcountFragment
import com.jalnero.fasttopost.util.LocalJsonResolutionUtils
import kotlinx.android.synthetic.main.activity_choose_city.*
import org.json.JSONArray
import q.rorbin.verticaltablayout.VerticalTabLayout
import q.rorbin.verticaltablayout.widget.TabView

class ChooseCityActivity : BaseActivity() {
    /**
     * Filled once in onCreate in JSON array order. Its size and order set the page count, the tab
     * titles and the province each page receives.
     */
    private var provinceBeanList: MutableList<ProvinceItem> = mutableListOf()
    /**
     * Assigned only when the intent carries PARAM_CITY. The adapter that reads it is created after
     * that assignment, so getItem never sees it uninitialized.
     */
    private lateinit var article: IntentBean

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        imgBackbuttom.setOnClickListener {
            ActivityHelper.finish(ChooseCityActivity::class.java)
        }
        intent?.getParcelableExtra<IntentBean?>(PARAM_CITY)?.let {
            article = it
            val json =
                LocalJsonResolutionUtils.getJson(this, "province.json")
            // Each array element is turned back into a JSON string and mapped to a ProvinceItem.
            val array = JSONArray(json)
            for (i in 0 until array.length()) {
                provinceBeanList.add(
                    LocalJsonResolutionUtils.JsonToObject<ProvinceItem>(
                        array.getJSONObject(
                            i
                        ).toString(), ProvinceItem::class.java
                    )
                )
            }
            val adapter = ProvincePagerAdapter(supportFragmentManager)
            viewpager.adapter = adapter
            tablayout.setupWithViewPager(viewpager)
            //设置选中效果
            for (i in 0 until tablayout.tabCount) {
                // Sets every tab title to 13f text size.
                val tab = tablayout.getTabAt(i)
                val titleView: TextView = tab!!.titleView
                titleView.setTextSize(13f)
            }
            // The first tab is colored by hand because the listener is added later and only reacts
            // to later selections. The guard skips this when the province list is empty.
            if (tablayout.tabCount > 0) {
                val tab = tablayout.getTabAt(0)
                tab!!.titleView.setTextColor(resources.getColor(R.color.color_main))
            }
            // Colors each newly selected tab's title with color_main.
            tablayout.addOnTabSelectedListener(object : VerticalTabLayout.OnTabSelectedListener {
                override fun onTabSelected(tab: TabView?, position: Int) {
                    tab?.titleView?.setTextColor(resources.getColor(R.color.color_main))
                }

                override fun onTabReselected(tab: TabView?, position: Int) {
                }
            })
        }
    }


    override fun layoutRes(): Int {
        return R.layout.activity_choose_city
    }

    /**
     * Declared inner so it can read the activity's provinceBeanList and article.
     */
    inner class ProvincePagerAdapter(fm: FragmentManager) : FragmentPagerAdapter(fm) {
        override fun getCount(): Int {
            return provinceBeanList.size
        }

        override fun getPageTitle(position: Int): CharSequence? {
            return provinceBeanList[position].name
        }

        /**
         * Builds a new VcountFragment for each page. It passes that position's ProvinceItem under
         * "name" and article.content under "currentCity", so every page gets the same current
         * city.
         */
        override fun getItem(position: Int): Fragment {
            val fragment = VcountFragment.newInstance()
            val bundle = Bundle()
            bundle.putSerializable("name", provinceBeanList[position])
            bundle.putString("currentCity", article.content)
            fragment.arguments = bundle
            return fragment
        }
    }

    companion object {
        /**
         * Intent extra key under which callers pass the IntentBean this screen needs.
         */
        const val PARAM_CITY = "param_city"
    }
}
