/*
 * Runs a job search screen made of a search box with history tags, a two-page pager of full-time
 * and part-time result fragments, and filter controls for sort order, district and chosen posts.
 * The activity does not load results itself; it broadcasts the user's choices over LiveEventBus
 * keys such as "searchpostname", "districtName", "districtNameFull" and "confirm". initView wires
 * the listeners and asks WorkViewModel for search history and dropdown data, and observe fills the
 * history tags and the category tabs when that data arrives. Chosen post names live in
 * App.instance.postList, with their ids in App.instance.dictId at the same indexes, and the count
 * is shown out of five.
 */
package com.jalnero.fasttopost.ui.activity

import android.annotation.SuppressLint
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager

import com.google.android.material.tabs.TabLayout
import com.jeremyliao.liveeventbus.LiveEventBus
import com.jalnero.fasttopost.App
import com.jalnero.fasttopost.R
import com.jalnero.fasttopost.adapter.LinerRecycleAdapter
import com.jalnero.fasttopost.adapter.SimpleFragmentPagerAdapter
import com.jalnero.fasttopost.adapter.TagAdapter
import com.jalnero.fasttopost.adapter.TagBackGroundAdapter
import com.jalnero.fasttopost.adapter.TagScreenAdapter
import com.jalnero.fasttopost.base.BaseVmActivity
import com.jalnero.fasttopost.common.core.ActivityHelper
import com.jalnero.fasttopost.ext.hideSoftInput
import com.jalnero.fasttopost.ext.showCenterToast
import com.jalnero.fasttopost.model.bean.DictData
import com.jalnero.fasttopost.model.store.UserInfoStore
import com.jalnero.fasttopost.ui.fragment.SearchFullTimeFragment
import com.jalnero.fasttopost.ui.fragment.SearchPartTimeFragment
import com.jalnero.fasttopost.ui.viewmodel.WorkViewModel
import com.jalnero.fasttopost.ui.widget.MindPopupWindow
import com.jalnero.fasttopost.ui.widget.MyPopuwindow
import com.zhy.view.flowlayout.TagFlowLayout

import q.rorbin.verticaltablayout.VerticalTabLayout
import q.rorbin.verticaltablayout.widget.ITabView
import q.rorbin.verticaltablayout.widget.QTabView
import q.rorbin.verticaltablayout.widget.TabView

class SearchActivity : BaseVmActivity<WorkViewModel>() {

    private lateinit var llm: LinearLayoutManager
    private lateinit var fragments: List<Fragment>
    private var isPartTimePage: Boolean = false// 当前是否为第二页（兼职）
    /**
     * Index of the selected entry in the district popup, where 0 is the "不限" entry; it outlives
     * each popup so the next one reopens with the last choice.
     */
    var isSelectDir = 0
    /**
     * Measured height of the right-hand RecyclerView, set in initTab once layout has run and
     * passed to LinerRecycleAdapter.
     */
    private var recyclerHeight: Int = 0
    /**
     * Entries shown in the district popup, cleared and rebuilt on each showpreparation call.
     */
    private lateinit var list: ArrayList<String>
    private lateinit var tabSelectedListener: VerticalTabLayout.OnTabSelectedListener

    override fun viewModelClass(): Class<WorkViewModel> = WorkViewModel::class.java
    /**
     * super.initView() runs before any of the wiring below, and the body runs on its result.
     */
    override fun initView() = super.initView().run {
        list = ArrayList()
        // Reloading after the delete makes searchHistory emit again, so the observer in observe
        // rebuilds the history tags with what is left.
        findViewById<ImageView>(R.id.delete_history).setOnClickListener {
            mViewModel.deleteSearchHistory()
            mViewModel.loadSearchHistory()
        }
        // Only the IME search action is handled. Text that is blank after trimming shows a toast,
        // and other text is stored and posted untrimmed, so " java " is saved as " java ".
        // Returning false lets the editor go on with its default handling.
        findViewById<EditText>(R.id.edtSearch).setOnEditorActionListener { v, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                if (!TextUtils.isEmpty(v?.text.toString().trim())) {
                    mViewModel.addSearchHistory(v?.text.toString())
                    findViewById<EditText>(R.id.edtSearch).hideSoftInput()
                    findViewById<RelativeLayout>(R.id.search_result).visibility = View.VISIBLE
                    LiveEventBus.get("searchpostname", String::class.java).post(v?.text.toString())
                } else {
                    this@SearchActivity.showCenterToast("请输入职位名称")
                }
            }
            return@setOnEditorActionListener false
        }
        // First load of the history tags when the screen opens.
        mViewModel.loadSearchHistory()
        // On the part-time page the sort label is forced back to "最新发布" before the popup opens,
        // and the popup is told which page is current.
        findViewById<LinearLayout>(R.id.intelligent).setOnClickListener {
            if (isPartTimePage) {
                val textView = findViewById<TextView>(R.id.tvSort)
                textView.text = "最新发布"
            }
            MindPopupWindow(
                this@SearchActivity,
                findViewById<ImageView>(R.id.imgMore2),
                findViewById(
                    R.id.tvSort
                ),
                isPartTimePage
            )
                .showAsDropDown(findViewById<LinearLayout>(R.id.intelligent))
        }
        findViewById<LinearLayout>(R.id.preparation).setOnClickListener {
            showpreparation()
        }
        // Toggles the post-selection panel. A panel that is INVISIBLE matches neither branch and
        // stays as it is.
        findViewById<LinearLayout>(R.id.allposts).setOnClickListener {
            if (findViewById<RelativeLayout>(R.id.popwindowAllpost).visibility == View.VISIBLE) {
                findViewById<RelativeLayout>(R.id.popwindowAllpost).visibility = View.GONE
            } else if (findViewById<RelativeLayout>(R.id.popwindowAllpost).visibility == View.GONE) {
                findViewById<RelativeLayout>(R.id.popwindowAllpost).visibility = View.VISIBLE
            }
        }
        findViewById<TextView>(R.id.tvCancel).setOnClickListener {
            ActivityHelper.finish(SearchActivity::class.java)
        }
        // A history tag runs the same search as typing it, posting its text and showing results,
        // but it is not added to history again. The edit box gets the text and the cursor is moved
        // to its end.
        findViewById<TagFlowLayout>(R.id.tagFlowLayout).setOnTagClickListener { _, position, _ ->
            LiveEventBus.get("searchpostname", String::class.java)
                .post(findViewById<TagFlowLayout>(R.id.tagFlowLayout).adapter.getItem(position).toString())
            findViewById<RelativeLayout>(R.id.search_result).visibility = View.VISIBLE
            findViewById<EditText>(R.id.edtSearch).setText(findViewById<TagFlowLayout>(R.id.tagFlowLayout).adapter.getItem(position).toString())
            findViewById<EditText>(R.id.edtSearch).setSelection(findViewById<TagFlowLayout>(R.id.tagFlowLayout).adapter.getItem(position).toString().length)//将光标移至文字末尾
            return@setOnTagClickListener false
        }
        // The order matters: index 0 is full-time and index 1 part-time, matching titles and the
        // checks in onPageSelected.
        fragments = listOf(
            SearchFullTimeFragment.newInstance(),
            SearchPartTimeFragment.newInstance()
        )
        val titles = listOf(getString(R.string.searchall), getString(R.string.searchjz))
        // Reset empties both shared lists together so they stay aligned, posts "cancel" on the
        // "confirm" key, and redraws the count and chosen-post tags as empty.
        findViewById<TextView>(R.id.tvReset).setOnClickListener {
            App.instance.postList.clear()
            App.instance.dictId.clear()
            LiveEventBus.get("confirm", String::class.java).post("cancel")
            findViewById<TextView>(R.id.tvChooseNum)?.text = "已选岗位(0/5)"
            findViewById<TagFlowLayout>(R.id.tagpopuFlowLayout)?.adapter =
                TagBackGroundAdapter(
                    App.instance.postList
                )
            findViewById<TextView>(R.id.tvAllPost).text = "全部岗位"
        }
        // Tapping a chosen post removes the same index from postList and dictId so names and ids
        // stay paired, then rebuilds the adapter from the shorter list. With three posts, tapping
        // the second leaves two and the text reads "已选岗位(2/5)".
        findViewById<TagFlowLayout>(R.id.tagpopuFlowLayout)?.setOnTagClickListener { view, position, parent ->
            App.instance.postList.removeAt(position)
            App.instance.dictId.removeAt(position)
            findViewById<TextView>(R.id.tvChooseNum)?.text =
                "已选岗位(" + App.instance.postList.size + "/5)"
            findViewById<TagFlowLayout>(R.id.tagpopuFlowLayout)?.adapter =
                TagBackGroundAdapter(
                    App.instance.postList
                )
            true
        }
        findViewById<TextView>(R.id.tvChooseNum)?.text =
            "已选岗位(" + App.instance.postList.size + "/5)"
        // Confirm always posts "confirm" and closes the panel. The label becomes the first post
        // name followed by "等" only when at least one post is chosen; with none, the label keeps
        // its current text.
        findViewById<TextView>(R.id.tvConfimPost).setOnClickListener {
            LiveEventBus.get("confirm", String::class.java).post("confirm")
            if (App.instance.postList.size > 0) {
                findViewById<TextView>(R.id.tvAllPost).text =
                    App.instance.postList[0] + "等"
            }
            findViewById<RelativeLayout>(R.id.popwindowAllpost).visibility = View.GONE
        }
        findViewById<ViewPager>(R.id.viewPager).adapter = SimpleFragmentPagerAdapter(
            supportFragmentManager,
            fragments,
            titles
        )
        findViewById<ViewPager>(R.id.viewPager).addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {}
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
            }

            // isPartTimePage is true only while page 1, the part-time page, is current, and it
            // decides how the sort popup behaves.
            override fun onPageSelected(position: Int) {
                if (position == 1) {
                    isPartTimePage = true
                }
                if (position == 0) {
                    isPartTimePage = false
                }
            }
        })

        // With two pages the limit is 2, so neither fragment is torn down when the user swipes
        // between them.
        findViewById<ViewPager>(R.id.viewPager).offscreenPageLimit = fragments.size
        findViewById<TabLayout>(R.id.tabLayout).setupWithViewPager(findViewById<ViewPager>(R.id.viewPager))
        mViewModel.getDropDownData()
        findViewById<TextView>(R.id.tvChooseNum)?.text = "已选岗位(0/5)"
    }

    /**
     * Builds a new district popup on every call. Entry 0 is always "不限" and entry i stands for
     * districts[i - 1] of the stored user dictionary. With no dictionary only "不限" is listed, so
     * any isSelectDir above 0 points past the list.
     */
    private fun showpreparation() {
        val popView: View = LayoutInflater.from(this).inflate(R.layout.prepopupview, null)
        val pTagFlowLayout = popView.findViewById<TagFlowLayout>(R.id.tagpFlowLayout)
        val tvAreaReset = popView.findViewById<TextView>(R.id.tvAreaReset)
        val tvAreaconfim = popView.findViewById<TextView>(R.id.tvAreaconfim)
        val userDict = UserInfoStore.getUserDict()
        if (userDict != null) {
            if (list.size > 0) {
                list.clear()
            }
            list.add("不限")
            userDict.districts.forEach {
                list.add(it.name)
            }
            pTagFlowLayout.adapter = TagScreenAdapter(list)
            // Restores the previous choice before the user touches the popup.
            pTagFlowLayout.adapter.setSelectedList(isSelectDir)
            pTagFlowLayout.setOnTagClickListener { view, position, parent ->
                pTagFlowLayout.adapter.setSelectedList(position)
                isSelectDir = position
                return@setOnTagClickListener true
            }
        }

        // Reached when no user dictionary is stored. It shares the same list and isSelectDir as
        // the branch above.
        if (UserInfoStore.getUserDict() == null) {
            if (list.size > 0) {
                list.clear()
            }
            list.add("不限")
            pTagFlowLayout.adapter = TagScreenAdapter(list)
            pTagFlowLayout.adapter.setSelectedList(isSelectDir)
            pTagFlowLayout.setOnTagClickListener { view, position, parent ->
                pTagFlowLayout.adapter.setSelectedList(position)
                isSelectDir = position
                return@setOnTagClickListener false
            }
        }
        val mPopupWindow = MyPopuwindow(popView, -1, -1)
        // A ColorDrawable with color 0 is fully transparent, so the popup gets a background with
        // no visible color.
        mPopupWindow.setBackgroundDrawable(ColorDrawable(0))
        tvAreaconfim.setOnClickListener {
            // The first selected index decides what is posted. "不限" posts empty strings on both
            // district keys. Any other index n maps to districts[n - 1]: picking entry 3 posts
            // districts[2].code on "districtName" and districts[2].name on "districtNameFull".
            if (pTagFlowLayout.adapter.getItem(pTagFlowLayout.selectedList.iterator().next()).toString() == "不限") {
                LiveEventBus.get("districtNameFull", String::class.java).post("")
                LiveEventBus.get("districtName", String::class.java).post("")
            } else {
                LiveEventBus.get("districtName", String::class.java).post(
                    UserInfoStore.getUserDict()?.districts!![pTagFlowLayout.selectedList.iterator().next() - 1].code
                )
                LiveEventBus.get("districtNameFull", String::class.java).post(
                    UserInfoStore.getUserDict()?.districts!![pTagFlowLayout.selectedList.iterator().next() - 1].name
                )

            }
            mPopupWindow.dismiss()
        }
        // Reset moves the selection back to entry 0 and sets isSelectDir to 0 before reading the
        // selection back. It posts district values and closes the popup without waiting for a
        // confirm.
        tvAreaReset.setOnClickListener {
            pTagFlowLayout.adapter.setSelectedList(0)
            isSelectDir = 0
            if (pTagFlowLayout.adapter.getItem(pTagFlowLayout.selectedList.iterator().next())
                    .toString() == "不限"
            ) {
                LiveEventBus.get("districtName", String::class.java).post("")
                LiveEventBus.get("districtNameFull", String::class.java).post("")
            } else {
                LiveEventBus.get("districtName", String::class.java).post(
                    UserInfoStore.getUserDict()?.districts!![pTagFlowLayout.selectedList.iterator().next() - 1].code
                )
                LiveEventBus.get("districtNameFull", String::class.java).post("")
            }
            mPopupWindow.dismiss()
        }
        mPopupWindow.isOutsideTouchable = true
        mPopupWindow.isFocusable = true
        // The popup opens under the llterm bar, and the imgMore3 arrow stays selected until the
        // dismiss listener clears it.
        mPopupWindow.showAsDropDown(findViewById<LinearLayout>(R.id.llterm))
        val imageView = findViewById<ImageView>(R.id.imgMore3)
        imageView.isSelected = true
        mPopupWindow.setOnDismissListener {
            findViewById<ImageView>(R.id.imgMore3).isSelected = false
        }
    }

    override fun observe() = super.observe().also {
        // Each emission appends one vertical tab per DictData without removing earlier tabs. The
        // right-hand list is built only when the first entry has children, so an empty list or a
        // childless first entry leaves the tabs with nothing linked to them.
        mViewModel.dictBean.observe(this, Observer { list ->
            for (item in list) {
                findViewById<VerticalTabLayout>(R.id.tab_layout)?.addTab(QTabView(baseContext).setTitle(
                    ITabView.TabTitle.Builder().setTextSize(14).setTextColor(-0x0a9d9e, Color.GRAY)
                        .setContent(item.dictName).build()
                ))

            }
            if (list.isNotEmpty() && list[0].child.isNotEmpty()) {
                initTab(list)
            }
        })
        // Each history emission replaces the tag adapter with a new TagAdapter for the new list.
        mViewModel.searchHistory.observe(this, Observer {
            findViewById<TagFlowLayout>(R.id.tagFlowLayout).adapter = TagAdapter(it)
        })
        // Events on "choosepopuwindow" carry the current chosen post names; they refresh the count
        // and the chosen-post tags. The cast assumes every element is a String.
        LiveEventBus
            .get("choosepopuwindow", List::class.java)
            .observe(this, Observer<List<*>> {
                findViewById<TextView>(R.id.tvChooseNum)?.text = "已选岗位(" + it.size + "/5)"
                @Suppress("UNCHECKED_CAST")
                findViewById<TagFlowLayout>(R.id.tagpopuFlowLayout)?.adapter =
                    TagBackGroundAdapter(it as List<String>)
            })
    }

    /**
     * Links the vertical tabs and the right-hand list in both directions, which relies on tab i
     * and list item i coming from the same mList entry.
     */
    @SuppressLint("WrongConstant")
    private fun initTab(mList: List<DictData>) {
        llm = LinearLayoutManager(this)
        llm.orientation = LinearLayoutManager.VERTICAL
        findViewById<RecyclerView>(R.id.recycler_view)?.layoutManager = llm
        // Posting defers the work until the RecyclerView has been laid out, so height is its
        // measured value and not the 0 it has before layout.
        findViewById<RecyclerView>(R.id.recycler_view)?.post {
            recyclerHeight = findViewById<RecyclerView>(R.id.recycler_view).height
            val rightAdapter = LinerRecycleAdapter(baseContext, mList, recyclerHeight)
            findViewById<RecyclerView>(R.id.recycler_view)?.adapter = rightAdapter
        }
        tabSelectedListener = object : VerticalTabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabView, position: Int) {
                // An offset of 0 puts the chosen category's item at the top of the list.
                llm.scrollToPositionWithOffset(position, 0)
            }

            override fun onTabReselected(tab: TabView, position: Int) {

            }
        }
        val recycleScrollListener: RecyclerView.OnScrollListener = object :
            RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
            }

            // Runs on every scroll state change, including the end of a scroll, and selects the
            // tab whose index matches the first visible item.
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)

                findViewById<VerticalTabLayout>(R.id.tab_layout)?.setTabSelected(
                    llm
                        .findFirstVisibleItemPosition()
                )
            }
        }
        findViewById<VerticalTabLayout>(R.id.tab_layout)?.addOnTabSelectedListener(
            tabSelectedListener
        )
        findViewById<RecyclerView>(R.id.recycler_view)?.addOnScrollListener(recycleScrollListener)
    }

    /**
     * Layout inflated for this activity.
     */
    override fun layoutRes() = R.layout.activity_search
}
