/*
 * Builds the job-search home screen: a collapsible app bar with a banner, city label and search
 * entry, a three-page ViewPager of child fragments, and a filter row that opens three dropdown
 * popups (post categories, smart sort and district). initView wires the clicks and asks
 * WorkViewModel for banner and ad data, and observe fills the banner, the ad dialog and the
 * post-category tabs as LiveData arrives. Popup choices are kept in App.instance.postList and
 * dictId and in isSelectDir, and results reach other screens as LiveEventBus posts on "confirm",
 * "districtName" and "districtNameFull". Each filter button collapses the app bar first and opens
 * its popup below llterm 500 ms later.
 */
package com.jalnero.fasttopost.ui.fragment

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.tabs.TabLayout
import com.jeremyliao.liveeventbus.LiveEventBus
import com.jalnero.fasttopost.App
import com.jalnero.fasttopost.R
import com.jalnero.fasttopost.adapter.LinerRecycleAdapter
import com.jalnero.fasttopost.adapter.SimpleFragmentPagerAdapter
import com.jalnero.fasttopost.adapter.TagBackGroundAdapter
import com.jalnero.fasttopost.adapter.TagScreenAdapter
import com.jalnero.fasttopost.base.BaseVmFragment
import com.jalnero.fasttopost.common.core.ActivityHelper
import com.jalnero.fasttopost.common.core.ImageOptions
import com.jalnero.fasttopost.common.core.loadImage
import com.jalnero.fasttopost.model.bean.Article
import com.jalnero.fasttopost.model.bean.BannerRecord
import com.jalnero.fasttopost.model.bean.DictData
import com.jalnero.fasttopost.model.bean.IntentBean
import com.jalnero.fasttopost.model.store.UserInfoStore
import com.jalnero.fasttopost.ui.activity.ChooseCityActivity
import com.jalnero.fasttopost.ui.activity.DetailActivity
import com.jalnero.fasttopost.ui.activity.SearchActivity
import com.jalnero.fasttopost.ui.dialog.BaseNiceDialog
import com.jalnero.fasttopost.ui.dialog.NiceDialog
import com.jalnero.fasttopost.ui.dialog.ViewConvertListener
import com.jalnero.fasttopost.ui.dialog.ViewHolder
import com.jalnero.fasttopost.ui.viewmodel.WorkViewModel
import com.jalnero.fasttopost.ui.widget.AppBarStateChangeListener
import com.jalnero.fasttopost.ui.widget.MindPopupWindow
import com.jalnero.fasttopost.ui.widget.MyPopuwindow
import com.jalnero.fasttopost.util.BannerImageLoader
import com.jalnero.fasttopost.util.dpToPx
import com.umeng.analytics.MobclickAgent
import com.youth.banner.BannerConfig
import com.youth.banner.listener.OnBannerListener
import com.zhy.view.flowlayout.TagFlowLayout
import kotlinx.android.synthetic.main.fragment_work.*
import q.rorbin.verticaltablayout.VerticalTabLayout
import q.rorbin.verticaltablayout.widget.ITabView
import q.rorbin.verticaltablayout.widget.QTabView
import q.rorbin.verticaltablayout.widget.TabView

/**
 * 求职
 */
class WorkFragment : BaseVmFragment<WorkViewModel>() {
    /**
     * District labels for the district popup, rebuilt on each showpreparation call with "不限" at
     * index 0 and the district names after it, so tag index i maps to districts[i - 1].
     */
    private lateinit var list: ArrayList<String>
    /**
     * Set each time the post-category popup is inflated and null before the first opening, so the
     * "choosepopuwindow" observer changes nothing until then.
     */
    private var poptagFlowLayout: TagFlowLayout? = null
    private var tvReset: TextView? = null

    lateinit var mlist:ArrayList<String>
    private var tvConfimPost: TextView?= null
    private var tvChooseNum: TextView?= null

    /**
     * Point at the views of the most recently inflated post-category popup; the dictBean observer
     * and initTab work on whichever views these hold at that moment.
     */
    private var recycler_view1: RecyclerView? = null
    private lateinit var llm: LinearLayoutManager
    private var tab_layout1:VerticalTabLayout? = null
    /**
     * Measured RecyclerView height passed to LinerRecycleAdapter; it stays 0 until the posted
     * runnable in initTab runs after layout.
     */
    private var recyclerHeight : Int = 0
    private lateinit var tabSelectedListener : VerticalTabLayout.OnTabSelectedListener


    private lateinit var fragments: List<Fragment>
    /**
     * Index of the chosen district tag, where 0 is "不限"; it persists between popup openings so the
     * selection is restored, and it is reset to 0 when the city picker is opened.
     */
    var isSelectDir = 0
    /**
     * True only while page 1 is selected; it is passed to MindPopupWindow and makes the sort label
     * read "最新发布".
     */
    var isViewVisible = false


    override fun viewModelClass() = WorkViewModel::class.java

    override fun layoutRes() = R.layout.fragment_work

    /**
     * Sets up the click targets, the pager with its tabs and the app-bar listener, then requests
     * banner and ad data whose results arrive through observe.
     */
    override fun initView() {
        super.initView()
        list = ArrayList()
        mlist = ArrayList()

        custom_main_location.setOnClickListener {
            isSelectDir = 0
            val bean = IntentBean(content = custom_main_location.text.toString())
            ActivityHelper.start(ChooseCityActivity::class.java, mapOf("param_city" to bean))
        }

        llsearch.setOnClickListener {
            ActivityHelper.start(SearchActivity::class.java)
        }

        edtSearch.setOnClickListener {
            ActivityHelper.start(SearchActivity::class.java)
        }

        //fragmenttab
        fragments = listOf(FullTimeFragment.newInstance(), PartTimeFragment.newInstance(), NewYearFragment.newInstance())
        // Titles must stay in the same order as fragments, because the pager adapter pairs them by
        // index.
        val titles = listOf<CharSequence>(getString(R.string.searchall), getString(R.string.searchjz), getString(R.string.newyear))
        viewPager.adapter = SimpleFragmentPagerAdapter(childFragmentManager, fragments, titles)
        // A limit equal to the page count keeps all three child fragments alive, so switching
        // pages does not recreate them.
        viewPager.offscreenPageLimit = fragments.size
        viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener{
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}

            // Pages 0 and 1 show the post and district filters and remove zhanwei with GONE; page
            // 2 removes allposts and makes preparation and zhanwei INVISIBLE, which keeps their
            // layout space.
            override fun onPageSelected(position: Int) {
                if (position == 1){
                    isViewVisible = true
                    allposts.visibility = View.VISIBLE
                    preparation.visibility = View.VISIBLE
                    zhanwei.visibility = View.GONE
                }
                if (position == 0 ){
                    allposts.visibility = View.VISIBLE
                    preparation.visibility = View.VISIBLE
                    zhanwei.visibility = View.GONE
                    isViewVisible = false
                }
                if(position == 2){
                    isViewVisible = false
                    allposts.visibility = View.GONE
                    preparation.visibility = View.INVISIBLE
                    zhanwei.visibility = View.INVISIBLE
                }
            }

            override fun onPageScrollStateChanged(state: Int) {
            }

        })
        // The tab labels come from the titles given to the pager adapter.
        tabLayout.setupWithViewPager(viewPager)

        // Results are delivered to the banner and advBean observers registered in observe.
        mViewModel.loadBanner()
        mViewModel.advList("2")


        // The stored city may carry surrounding quotes; without a stored city the label falls back
        // to "未定位".
        if (UserInfoStore.userCity != null){
            // Strips any double quotes stored around the city name.
            custom_main_location.text = UserInfoStore.userCity?.replace("\"","")
        }else{
            custom_main_location.text =  "未定位"

        }
        img_search.setOnClickListener {
            ActivityHelper.start(SearchActivity::class.java)
        }

        // The collapsed-bar search icon is visible only in the fully collapsed state; both the
        // expanded state and every intermediate state hide it.
        appBarLayout.addOnOffsetChangedListener(object : AppBarStateChangeListener() {
            override fun onStateChanged(appBarLayout: AppBarLayout?, state: State?) {
                if (state === State.EXPANDED) {
                    //展开状态
                    img_search.visibility = View.INVISIBLE
                } else if (state === State.COLLAPSED) {
                    //折叠状态
                    img_search.visibility = View.VISIBLE
                } else {
                    //中间状态
                    img_search.visibility = View.INVISIBLE
                }
            }

        })

        // The bar collapses with animation, and the popup opens 500 ms later so that it anchors to
        // llterm after llterm has moved to its collapsed position.
        allposts.setOnClickListener {
            appBarLayout.setExpanded(false,true)
            allposts.postDelayed( { allpostsShowAsDropDown()},500)
        }
        intelligent.setOnClickListener {
            appBarLayout.setExpanded(false,true)
            // When the part-time page is selected the sort label is set before MindPopupWindow
            // opens; the popup receives the arrow, the label and the current page flag.
            intelligent.postDelayed( { if(isViewVisible){
                tvSort.text = "最新发布"
            }
                MindPopupWindow(activity as Activity,imgMore2,tvSort,this.isViewVisible).showAsDropDown(llterm)

            },500)

        }
        preparation.setOnClickListener {
            appBarLayout.setExpanded(false,true)
           preparation.postDelayed( { showpreparation() },500)
        }

    }

    /**
     * Sets main_top_layout as the tab's custom view whether or not the tab already has one, and
     * does nothing when tab is null.
     */
    fun changeTabTextView(tab: TabLayout.Tab?, isBold: Boolean) {

        if (tab?.customView == null) {
            tab?.setCustomView(R.layout.main_top_layout)
        } else {
            tab?.setCustomView(R.layout.main_top_layout)
        }
    }

    /**
     * Builds and shows the district popup. Its confirm and reset buttons post the chosen district
     * on LiveEventBus, and imgMore3 is marked selected while the popup is open.
     */
    fun showpreparation(){

        val contentView = LayoutInflater.from(activity as Context).inflate(R.layout.prepopupview, null)
        val tagpFlowLayout = contentView.findViewById<TagFlowLayout>(R.id.tagpFlowLayout)
        val tvAreaReset = contentView.findViewById<TextView>(R.id.tvAreaReset)
        val tvAreaconfim = contentView.findViewById<TextView>(R.id.tvAreaconfim)
        // With a district dictionary, for example districts [A, B], the list becomes ["不限", A, B],
        // isSelectDir is restored as the selection, and tapping tag i selects it and stores i.
        if (UserInfoStore.userDict != null){
            if (list.size > 0){
                list.clear()
            }
            list.add("不限")
            for (i in UserInfoStore.userDict!!.districts) {
                list.add(i.name)
            }
            tagpFlowLayout.adapter = TagScreenAdapter(list)
            tagpFlowLayout.adapter.setSelectedList(isSelectDir)
            tagpFlowLayout.setOnTagClickListener(TagFlowLayout.OnTagClickListener { view, i, flowLayout ->
                tagpFlowLayout.adapter.setSelectedList(i)
                isSelectDir = i
                true
            })
        }
        // Without a dictionary, only the "不限" tag is offered.
        if (UserInfoStore.userDict == null){
            if (list.size > 0) {
                list.clear()
            }
            list.add("不限")
            tagpFlowLayout.adapter = TagScreenAdapter(list)
            tagpFlowLayout.adapter.setSelectedList(this.isSelectDir)
            tagpFlowLayout.setOnTagClickListener(TagFlowLayout.OnTagClickListener { view, i, flowLayout ->
                tagpFlowLayout.adapter.setSelectedList(i)
                isSelectDir = i
                false

            })
        }

        // The popup fills the parent, and its transparent background keeps the inflated layout's
        // own look.
        val mPopupWindow = MyPopuwindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        mPopupWindow.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // Reads the first selected index. Index 0 ("不限") posts empty strings on both keys; any
        // other index posts the district code on "districtName" and its name on
        // "districtNameFull", shifted by one for the leading tag, so index 2 reads districts[1].
        tvAreaconfim.setOnClickListener {
            if (tagpFlowLayout?.adapter!!.getItem(tagpFlowLayout?.selectedList!!.iterator().next()).toString() == "不限") {
                LiveEventBus.get("districtNameFull",String::class.java).post("")
                LiveEventBus.get("districtName",String::class.java).post("")
            } else  {
                LiveEventBus.get("districtName",String::class.java).post(UserInfoStore.userDict?.districts!![(tagpFlowLayout?.selectedList!!.iterator().next()) -1].code)
                LiveEventBus.get("districtNameFull",String::class.java).post(UserInfoStore.userDict?.districts!![(tagpFlowLayout?.selectedList!!.iterator().next()) -1].name)
            }
            mPopupWindow.dismiss()

        }

        // Reset selects index 0, which always holds "不限", so the first branch runs and posts empty
        // strings on both keys before dismissing.
        tvAreaReset.setOnClickListener{
            tagpFlowLayout.adapter.setSelectedList(0)
            isSelectDir = 0
            if (tagpFlowLayout?.adapter!!.getItem(tagpFlowLayout?.selectedList!!.iterator().next()).toString() == "不限") {
                LiveEventBus.get("districtName",String::class.java).post("")
                LiveEventBus.get("districtNameFull",String::class.java).post("")
            } else  {
                LiveEventBus.get("districtName",String::class.java).post(UserInfoStore.userDict?.districts!![(tagpFlowLayout?.selectedList!!.iterator().next()) -1].code)
                LiveEventBus.get("districtNameFull",String::class.java).post("")
            }

            mPopupWindow.dismiss()
        }

        // With a background set and outside touches enabled, tapping outside the popup dismisses
        // it.
        mPopupWindow.isOutsideTouchable = true
        mPopupWindow.isFocusable = true
        mPopupWindow.showAsDropDown(llterm)
        //手动设成选中
        imgMore3.isSelected = true
        // Restores the default arrow on imgMore3 however the popup is closed.
        mPopupWindow.setOnDismissListener {
            //设置回默认的箭头
            imgMore3.isSelected = false
        }
    }

    /**
     * Links the vertical tab strip to the RecyclerView of the current post-category popup, so that
     * choosing a tab scrolls the list and scrolling the list moves the tab.
     */
    @SuppressLint("WrongConstant")
    private fun initTab(mList: List<DictData>) {
        llm = LinearLayoutManager(activity as Context)
        llm.orientation = LinearLayoutManager.VERTICAL
        recycler_view1?.layoutManager = llm
        // Posting defers the work until after layout, so the height handed to the adapter is the
        // measured one and not 0.
        recycler_view1?.post { //拿到recycleview高度之后再处理一些事情
            recyclerHeight = recycler_view1!!.height
            val adapter = LinerRecycleAdapter(activity as Context, mList, recyclerHeight)
            recycler_view1?.adapter = adapter

        }

        // Scrolls the chosen category's item to the very top of the list (offset 0).
        tabSelectedListener = object : VerticalTabLayout.OnTabSelectedListener{
            override fun onTabSelected(tab: TabView, position: Int) {
                llm.scrollToPositionWithOffset(position, 0) //联动
            }

            override fun onTabReselected(tab: TabView, position: Int) {}


        }

        val scrollListener: RecyclerView.OnScrollListener = object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
            }

            // Each time the scroll state changes, the tab of the first visible item becomes
            // selected.
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                tab_layout1?.setTabSelected(llm.findFirstVisibleItemPosition()) //自动滑动tab跟着滚动
            }
        }
        // The listeners are added to the current popup's views each time initTab runs.
        tab_layout1?.addOnTabSelectedListener (tabSelectedListener)
        recycler_view1?.addOnScrollListener(scrollListener)

    }

    /**
     * Inflates the post-category popup and stores its views in fields so the dictBean observer can
     * fill the tabs once getDropDownData returns. Chosen posts live in App.instance.postList with
     * dictId as a parallel list, and the counter shows their count out of 5.
     */
    fun allpostsShowAsDropDown(){

        val contentView = LayoutInflater.from(activity as Context).inflate(R.layout.popupview, null, true)
        tab_layout1 = contentView.findViewById<VerticalTabLayout>(R.id.tab_layout)
        recycler_view1 = contentView.findViewById(R.id.recycler_view)
        tvReset = contentView.findViewById<TextView>(R.id.tvReset)
        tvConfimPost = contentView.findViewById<TextView>(R.id.tvConfimPost)
        tvChooseNum = contentView.findViewById<TextView>(R.id.tvChooseNum)
        tvChooseNum?.text = "已选岗位(0/5)"
        poptagFlowLayout = contentView.findViewById<TagFlowLayout>(R.id.tagFlowLayout)

        // Removing at the same index from both lists keeps postList and dictId aligned; for
        // example, [A, B] with tag 0 tapped becomes [B] and the counter shows "已选岗位(1/5)".
        poptagFlowLayout?.setOnTagClickListener { _, i, _ ->
            App.instance.postList?.removeAt(i)
            App.instance.dictId?.removeAt(i)
            tvChooseNum?.text = "已选岗位(" + App.instance.postList?.size.toString() + "/5)"
            poptagFlowLayout?.adapter = TagBackGroundAdapter(App.instance.postList)
            true
        }
        // The counter and tags are filled from the shared list, so choices made before this
        // opening are shown again.
        tvChooseNum?.text = "已选岗位(" + App.instance.postList?.size.toString() + "/5)"
        poptagFlowLayout?.adapter = TagBackGroundAdapter(App.instance.postList)
        // The categories arrive later through the dictBean observer, which adds the tabs to
        // tab_layout1.
        mViewModel.getDropDownData()

        //手动设成选中
        imgMore1.isSelected = true

        val mPopupWindow = MyPopuwindow(contentView,ViewGroup.LayoutParams.MATCH_PARENT,MyPopuwindow.HEIGHT_BELOW_ANCHOR)

        mPopupWindow.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        mPopupWindow.isOutsideTouchable = true
        mPopupWindow.isFocusable = true

        mPopupWindow.showAsDropDown(llterm)
        // This listener is replaced by the one set after the buttons, because a PopupWindow keeps
        // only one dismiss listener.
        mPopupWindow.setOnDismissListener {
            //设置回默认的箭头
            imgMore1.isSelected = false
        }
        // Posts "confirm" and sets the summary label; for example, postList ["A", "B"] gives "A等",
        // and an empty list gives "全部岗位".
        tvConfimPost?.setOnClickListener {
            LiveEventBus.get("confirm",String::class.java).post("confirm")
            if (App.instance.postList?.size!! > 0){
                tvAllPost.text = App.instance.postList!![0].toString() + "等"
            }else{
                tvAllPost.text = "全部岗位"
            }
            mPopupWindow.dismiss()
        }
        // Clears both shared lists and posts "cancel"; the dismiss that follows still runs the
        // listener below, which posts "confirm" as well.
        tvReset?.setOnClickListener {
            App.instance.postList?.clear()
            App.instance.dictId?.clear()
            LiveEventBus.get("confirm",String::class.java).post("cancel")
            tvChooseNum?.text = "已选岗位(0/5)"
            poptagFlowLayout?.adapter = TagBackGroundAdapter(App.instance.postList)
            tvAllPost.text = "全部岗位"
            mPopupWindow.dismiss()
        }
        // Runs on every dismissal, whether from confirm, reset or an outside tap, so the arrow,
        // the "confirm" post and the summary label are refreshed each time.
        mPopupWindow.setOnDismissListener {
            //设置回默认的箭头
            imgMore1.isSelected = false
            LiveEventBus.get("confirm",String::class.java).post("confirm")
            if (App.instance.postList?.size!! > 0){
                tvAllPost.text = App.instance.postList!![0].toString() + "等"
            }else{
                tvAllPost.text = "全部岗位"
            }
        }
    }

    /**
     * All observers are bound to viewLifecycleOwner, so they stop when the fragment's view is
     * destroyed.
     */
    override fun observe() {
        super.observe()

        // Another component posts the updated selection list on "choosepopuwindow", and this
        // observer refreshes the counter and tags of the open popup.
        LiveEventBus
            .get("choosepopuwindow",List::class.java)
            .observe(viewLifecycleOwner, Observer {
                tvChooseNum?.text = "已选岗位(" + it.size.toString() + "/5)"
                poptagFlowLayout?.adapter = TagBackGroundAdapter(it as List<String>)
            })

        // Adds one tab per category, titled with the trimmed dictName; initTab runs only when the
        // first category has children.
        mViewModel.dictBean.observe(viewLifecycleOwner, Observer {
            for (i in 0 until it.size) {
                tab_layout1?.addTab(QTabView(activity?.baseContext)
                    .setTitle(
                        ITabView.TabTitle.Builder()
                            .setTextSize(14)
                            .setTextColor(-0xa9d9e, -0x777778)
                            .setContent(it[i].dictName.trim())
                            .build()))
            }
            if (it[0].child.isNotEmpty()) {
                initTab(it)
            }

        })

        // The banner is rebuilt from the records each time a new value arrives.
        mViewModel.banner.observe(viewLifecycleOwner, Observer {
            setupBanner(it.records)
        })


        // The ad dialog uses the first entry and appears only while App.instance.isShowAdv is
        // true; its close button sets that flag false, so later emissions no longer show it.
        mViewModel.advBean.observe(viewLifecycleOwner, Observer {
            if (App.instance.isShowAdv == true) {
                showAdvDialog(it[0].picUrl,it[0].jumpUrl,it[0].advFlag)
            }
        })

        mViewModel.advResult.observe(viewLifecycleOwner, Observer {
        })

        // The posted value is ignored and the label is read again from UserInfoStore.userCity,
        // without the quote stripping done in initView.
        LiveEventBus
            .get("getcity", String::class.java)
            .observe(viewLifecycleOwner, Observer {
                custom_main_location.text = UserInfoStore.userCity
            })

    }

    /**
     * On a banner tap, the record's picFlag, when present, is logged as an analytics event, and
     * DetailActivity opens with the record's hyperlink and title.
     */
    private fun setupBanner(res: List<BannerRecord>) {
        bannerView.setOnBannerListener(object :OnBannerListener{
            override fun OnBannerClick(position: Int) {
                val articleItem = res[position]
                if (res[position].picFlag != null){
                    res[position].picFlag?.let { it1 -> MobclickAgent.onEvent(activity, it1) }
                }
                ActivityHelper.start(DetailActivity::class.java,
                    mapOf("param_article" to Article(
                        link = articleItem.adHyperlink,
                        title = articleItem.title
                    ))
                )
            }

        })
        // BannerImageLoader receives the fragment, and start() begins display with the given
        // records.
        bannerView.setBannerStyle(BannerConfig.CIRCLE_INDICATOR)
        bannerView.setImageLoader(BannerImageLoader(this))
        bannerView.setImages(res)
        bannerView.start()
    }

    /**
     * Shows an ad dialog with the image from res, using an error placeholder and 6 dp rounded
     * corners. Tapping the image dismisses the dialog, logs advFlag and opens jumpUrl in
     * DetailActivity titled with the app name; the close button dismisses it and turns off
     * isShowAdv.
     */
    private fun showAdvDialog(res: String,jumpUrl: String,advFlag: String){
            NiceDialog.init()
                .setLayoutId(R.layout.dialog_adv)
                .setConvertListener(object: ViewConvertListener() {
                    override fun convertView(holder: ViewHolder, dialog: BaseNiceDialog) {
                        val img_adv =
                            holder.convertView.findViewById<View>(R.id.img_adv) as ImageView
                        val img_close =
                            holder.convertView.findViewById<View>(R.id.img_close) as ImageView
                        img_adv.loadImage(this@WorkFragment,url = res,options = ImageOptions().apply {
                            error = R.drawable.shape_bg_image_default
                            cornersRadius = 6f.dpToPx().toInt()
                        })
                        img_close.setOnClickListener {

                            App.instance.isShowAdv = false
                            dialog.dismiss()
                        }
                        img_adv.setOnClickListener {
                            dialog.dismiss()
                            MobclickAgent.onEvent(context, advFlag)
                            ActivityHelper.start(DetailActivity::class.java,
                                mapOf("param_article" to Article(
                                    link = jumpUrl,
                                    title = getString(R.string.app_name)
                                ))
                            )
                        }
                    }

                })
                .setOutCancel(false)
                .setDimAmount(0.3f) //调整灰色背景透明度[0-1]
                .show(childFragmentManager)
    }
    /**
     * Logs the home-page event on each resume and restarts banner autoplay, which onPause stops
     * while the fragment is not in the foreground.
     */
    override fun onResume() {
        super.onResume()
        MobclickAgent.onEvent(context, "Stringevent_id_shouye")
        bannerView.startAutoPlay()
    }

    override fun onPause() {
        super.onPause()
        bannerView.stopAutoPlay()
    }


    /**
     * newInstance passes no arguments and only constructs the fragment.
     */
    companion object {
        fun newInstance(): WorkFragment {
            return WorkFragment()
        }

    }

}
