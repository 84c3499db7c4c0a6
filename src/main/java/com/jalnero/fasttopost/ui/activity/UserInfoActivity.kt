/*
 * Shows the user's profile and lets the user edit it, saving the whole profile again after every
 * single change. initView asks the view model for the profile and the education options, then
 * wires each row to a wheel picker, a text editor screen or the avatar chooser. observe fills the
 * labels and the backing fields from the view model and receives edited text back over
 * LiveEventBus. The fields below hold, as server codes, what the labels show, and updateUserInfo
 * reads them together with the name and email labels, so each handler must set its field before
 * calling it. A save that returns code 0 is announced on the "updatauserinfo" bus key.
 */
package com.jalnero.fasttopost.ui.activity

import android.Manifest
import album.offer.gyh.com.offeralbum.AlbumFile
import android.text.TextUtils
import android.util.Log
import android.widget.Toast
import com.jeremyliao.liveeventbus.LiveEventBus
import com.jalnero.fasttopost.R
import com.jalnero.fasttopost.album.AlbumHelper
import com.jalnero.fasttopost.base.BaseVmActivity
import com.jalnero.fasttopost.common.core.ActivityHelper
import com.jalnero.fasttopost.common.core.ImageOptions
import com.jalnero.fasttopost.common.core.loadImage
import com.jalnero.fasttopost.ext.showCenterToast
import com.jalnero.fasttopost.model.bean.IntentBean
import com.jalnero.fasttopost.ui.viewmodel.UserInfoModel
import com.jalnero.fasttopost.ui.wheel.IWheelAreaPicker
import com.jalnero.fasttopost.ui.wheel.IWheelDatePicker
import com.jalnero.fasttopost.ui.wheel.IWheelPicker
import com.jalnero.fasttopost.ui.wheel.WheelAreaPickerBottomDialog
import com.jalnero.fasttopost.ui.wheel.WheelDatePickerBottomDialog
import com.jalnero.fasttopost.ui.wheel.WheelPickerBottomDialog
import com.jalnero.fasttopost.util.Utils
import com.jalnero.fasttopost.util.uploadImage
import com.permissionx.guolindev.PermissionX
import com.umeng.analytics.MobclickAgent
import kotlinx.android.synthetic.main.activity_user_info.*
import java.util.Date

class UserInfoActivity : BaseVmActivity<UserInfoModel>() {

    /**
     * Shared by the sex, education and marriage rows; each click builds a new dialog and replaces
     * this reference, so it holds only the latest one.
     */
    private lateinit var wheelPickerBottomDialog: WheelPickerBottomDialog
    private lateinit var wheelDatePickerBottomDialog: WheelDatePickerBottomDialog
    /**
     * The compressed image picked for the avatar; it is set in the album callback and then
     * uploaded.
     */
    var albumFile: AlbumFile? = null
    /**
     * Server code for sex: 0 for 女, 1 for 男, 99 for 不详. It is set by comparing the chosen text,
     * not from the list position.
     */
    var sex = 0
    /**
     * Shared by the hometown and current-residence rows and rebuilt on each click.
     */
    private lateinit var wheelAreaPickerBottomDialog: WheelAreaPickerBottomDialog
    var birth: Long = 0 //出生日期时间戳（秒）
    /**
     * The order is female, male, unknown; it only fills the wheel, since the mapping to sex codes
     * compares the selected text.
     */
    private var sexList = ArrayList<String>()
    /**
     * eduBeanDataList holds display names and dictId the matching ids at the same index, so a
     * picker position selects both.
     */
    private var eduBeanDataList = ArrayList<String>()
    private var dictId = ArrayList<String>()
    /**
     * Index 0 is 未婚 and index 1 is 已婚, so the picker position is stored directly as the marriage
     * code and matches the "0"/"1" strings in the profile.
     */
    private var marryList = ArrayList<String>()
    /**
     * Default education id; it is also restored when a loaded profile has none.
     */
    var lastEduCert = "1260049739423596550"
    /**
     * Avatar URL sent with every update, taken from the profile or from a successful upload.
     */
    private var userUrl: String = ""

    // 户籍省编码
    var hukouProvCode: String = ""

    /**
     * Each name field is kept next to its code and both are sent. They change together only when
     * the picker is used or the profile provides them.
     */
    var hukouProvName: String = ""

    // 户籍市编码
    var hukouCityCode: String = ""

    var hukouCityName: String = ""

    // 户籍区(县)编码
    var hukouDistrictCode: String = ""

    var hukouDistrictName: String = ""

    // 现居住省编码
    var currentProvCode: String = ""

    var currentProvName: String = ""

    // 现居住市编码
    var currentCityCode: String = ""

    var currentCityName: String = ""

    // 现居住区(县)编码
    var currentDistrictCode: String = ""

    var currentDistrictName: String = ""

    // marriage状态
    var marriage = 1

    /**
     * Digits only, without the 年 unit that the label adds; updateUserInfo parses it with toInt, so
     * it must hold a whole number.
     */
    private var workYears: String = "0"

    /**
     * The ID number as loaded or entered; the label may show it masked, so this is what is sent.
     */
    private var idCard: String = ""

    override fun viewModelClass(): Class<UserInfoModel> = UserInfoModel::class.java

    /**
     * Starts both loads before wiring the handlers; the education wheel stays empty until
     * eduBeanData arrives.
     */
    override fun initView() {
        super.initView()
        mViewModel.getUserInfo()
        mViewModel.getDiploma()
        sexList.add("女")
        sexList.add("男")
        sexList.add("不详")

        marryList.add("未婚")
        marryList.add("已婚")

        normalAui.setOnBackListener { ActivityHelper.finish(UserInfoActivity::class.java) }
        normalAui.setTitleText("个人信息")
        // Preselects the wheel from the label text, then on a pick stores the code, updates the
        // label and saves at once.
        rlSex.setOnClickListener {
            wheelPickerBottomDialog = WheelPickerBottomDialog(this)
            wheelPickerBottomDialog.setData(sexList)
            wheelPickerBottomDialog.setSelectPosition(tvSextype.text.toString())
            wheelPickerBottomDialog.setOnWheelPickerListener(object : WheelPickerBottomDialog.OnWheelPickerListener {
                override fun onWheelPicker(picker: IWheelPicker?, item: Any?, selected: String, position: Int) {
                    // For example, picking 不详 sets sex to 99; a string matching none of the three
                    // would leave sex unchanged but still save.
                    if (selected == "男") {
                        sex = 1
                    }
                    if (selected == "女") {
                        sex = 0
                    }
                    if (selected == "不详") {
                        sex = 99
                    }
                    tvSextype.text = selected
                    updateUserInfo()
                }
            })
            wheelPickerBottomDialog.show()
        }
        tvName.setOnClickListener {
            // Records Umeng analytics events before opening the editor; the ID row sends the same
            // three events.
            MobclickAgent.onEvent(this, "Stringevent_id_shenfenzheng")
            MobclickAgent.onEvent(this, "Stringevent_id_xingming")
            MobclickAgent.onEvent(this, "Stringevent_id_gongzuojingyan")

            // Opens the shared text editor with the current label text; the edited value comes
            // back on the bus key that equals type.
            ActivityHelper.start(
                NameActivity::class.java,
                mapOf(
                    NameActivity.PARAM_NAME to
                    IntentBean(
                        titlename = "姓名",
                        hintcontent = "请输入您的真实姓名",
                        content = tvName.text.toString(),
                        contentsize = "12",
                        type = "userrealname"
                    )
                )
            )
        }

        // Same editor for the ID number. tvNum may show a masked number only after a real-name
        // check, and this row is disabled in that case.
        tvNum.setOnClickListener {
            MobclickAgent.onEvent(this, "Stringevent_id_shenfenzheng")
            MobclickAgent.onEvent(this, "Stringevent_id_xingming")
            MobclickAgent.onEvent(this, "Stringevent_id_gongzuojingyan")
            ActivityHelper.start(
                NameActivity::class.java,
                mapOf(
                    NameActivity.PARAM_NAME to
                    IntentBean(
                        titlename = "身份证号码",
                        hintcontent = "请输入您的身份证号",
                        content = tvNum.text.toString(),
                        contentsize = "18",
                        type = "personnum"
                    )
                )
            )
        }

        rlArea.setOnClickListener {
            wheelAreaPickerBottomDialog = WheelAreaPickerBottomDialog(this)
            // Preselects by district code, so an empty code leaves the dialog at its default
            // position.
            wheelAreaPickerBottomDialog.setSelectPositionByCode(hukouDistrictCode)
            wheelAreaPickerBottomDialog.setTitle("选择家乡")

            wheelAreaPickerBottomDialog.setOnPickerAreaListener(object : WheelAreaPickerBottomDialog.OnPickerAreaListener {
                // Stores the code and name for each level and shows the names joined with dashes,
                // as province-city-district.
                override fun onPickerArea(picker: IWheelAreaPicker?) {
                    val provinceName = picker!!.province.name
                    val city = picker.city.name
                    val area = picker.area.name
                    hukouProvCode = picker.province.code
                    hukouProvName = provinceName
                    hukouCityCode = picker.city.code
                    hukouCityName = picker.city.name
                    hukouDistrictCode = picker.area.code
                    hukouDistrictName = picker.area.name
                    tvArea.text = "$provinceName-$city-$area"
                    updateUserInfo()
                }
            })
            wheelAreaPickerBottomDialog.show()
        }

        tvCurrentCity.setOnClickListener {
            wheelAreaPickerBottomDialog = WheelAreaPickerBottomDialog(this)
            wheelAreaPickerBottomDialog.setTitle("选择现居地")
            // Same flow as the hometown row, but it writes the current* fields and the
            // current-city label.
            wheelAreaPickerBottomDialog.setSelectPositionByCode(currentDistrictCode)
            wheelAreaPickerBottomDialog.setOnPickerAreaListener(object : WheelAreaPickerBottomDialog.OnPickerAreaListener {
                override fun onPickerArea(picker: IWheelAreaPicker?) {
                    val provinceName = picker!!.province.name
                    val city = picker.city.name
                    val area = picker.area.name
                    currentProvCode = picker.province.code
                    currentProvName = picker.province.name

                    currentCityCode = picker.city.code
                    currentCityName = picker.city.name

                    currentDistrictCode = picker.area.code
                    currentDistrictName = picker.area.name
                    tvCurrentCity.text = "$provinceName-$city-$area"
                    updateUserInfo()
                }
            })
            wheelAreaPickerBottomDialog.show()
        }

        tvEduName.setOnClickListener {
            wheelPickerBottomDialog = WheelPickerBottomDialog(this)
            wheelPickerBottomDialog.setData(eduBeanDataList)
            wheelPickerBottomDialog.setTitle("选择学历")
            wheelPickerBottomDialog.setSelectPosition(tvEduName.text.toString())
            wheelPickerBottomDialog.setOnWheelPickerListener(object : WheelPickerBottomDialog.OnWheelPickerListener {
                override fun onWheelPicker(picker: IWheelPicker?, item: Any?, selected: String, position: Int) {
                    tvEduName.text = selected
                    // position indexes dictId, which observe fills in step with eduBeanDataList.
                    lastEduCert = dictId[position]
                    updateUserInfo()
                }
            })
            wheelPickerBottomDialog.show()
        }

        tvDate.setOnClickListener {
            // Starts from now unless a birth date is known. birth is in seconds, so 1000 s becomes
            // 1,000,000 ms.
            val date = Date()
            if (birth > 0) {
                date.time = birth * 1000
            }
            wheelDatePickerBottomDialog = WheelDatePickerBottomDialog(this)
            // The years shown are limited to 1960 through 2005.
            wheelDatePickerBottomDialog.setYearRange(1960, 2005)
            wheelDatePickerBottomDialog.setTitle("请选择出生日期")
            wheelDatePickerBottomDialog.setSelectPositionByDate(date)
            wheelDatePickerBottomDialog.setOnPickerDateListener(object : WheelDatePickerBottomDialog.OnPickerDateListener {
                override fun onPickerDate(picker: IWheelDatePicker?) {
                    val stringDate = picker!!.getStringDate("yyyy-MM-dd")
                    // Converts milliseconds to seconds by integer division, so 1,234,567,890,123
                    // ms gives 1,234,567,890. The label is set after the save call is made.
                    birth = picker.date.time / 1000
                    updateUserInfo()
                    tvDate.text = stringDate
                }
            })
            wheelDatePickerBottomDialog.show()
        }

        tv_Marry_status.setOnClickListener {
            wheelPickerBottomDialog = WheelPickerBottomDialog(this)
            wheelPickerBottomDialog.setData(marryList)
            wheelPickerBottomDialog.setTitle("请选择婚姻状况")
            wheelPickerBottomDialog.setSelectPosition(tv_Marry_status.text.toString())
            wheelPickerBottomDialog.setOnWheelPickerListener(object : WheelPickerBottomDialog.OnWheelPickerListener {
                override fun onWheelPicker(picker: IWheelPicker?, item: Any?, selected: String, position: Int) {
                    tv_Marry_status.text = selected
                    // Position 1 (已婚) gives marriage 1 and position 0 gives 0.
                    marriage = position
                    Log.d("Interceptor", "---wheelPickerBottomDialog------$marriage")
                    updateUserInfo()
                }
            })
            wheelPickerBottomDialog.show()
        }

        // Email editor; the result arrives on the "email" key and is read back from tvEmail when
        // saving.
        tvEmail.setOnClickListener {
            ActivityHelper.start(
                NameActivity::class.java,
                mapOf(
                    NameActivity.PARAM_NAME to
                    IntentBean(
                        titlename = "邮箱",
                        hintcontent = "请输入您的邮箱",
                        contentsize = "25",
                        content = tvEmail.text.toString(),
                        type = "email"
                    )
                )
            )
        }
        tvWork.setOnClickListener {
            // Strips 年 so the editor gets digits only, so "3年" becomes "3"; the "work" handler
            // adds the unit back.
            ActivityHelper.start(
                NameActivity::class.java,
                mapOf(
                    NameActivity.PARAM_NAME to
                    IntentBean(
                        titlename = "工作年限",
                        hintcontent = "请输入您的工作年限",
                        content = tvWork.text.toString().replace("年", ""),
                        contentsize = "5",
                        type = "work"
                    )
                )
            )
        }
        // Asks for storage and camera access first. Permissions that are denied for good lead to a
        // dialog pointing to the system settings.
        imgHeadAui.setOnClickListener {
            PermissionX.init(this@UserInfoActivity)
                .permissions(
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.CAMERA
                )
                .onForwardToSettings { scope, deniedList ->
                    val message = "需要打开读写权限"
                    val positiveText = "打开设置"
                    val negativeText = "取消"
                    scope.showForwardToSettingsDialog(
                        deniedList,
                        message,
                        positiveText,
                        negativeText
                    )
                }
                .request { allGranted, grantedList, deniedList ->
                    if (allGranted) {
                        AlbumHelper.buildSingleChoice(
                            this,
                            true,
                            { albums ->
                                albumFile = AlbumHelper.compressImages(this, albums, 50).get(0)
                                // Shows the local file right away, round-cropped with the default
                                // head as placeholder, before any upload.
                                imgHeadAui.loadImage(
                                    url = albumFile!!.path, options = ImageOptions().apply {
                                        circleCrop = true
                                        placeholder = R.mipmap.defautuserhead
                                    }
                                )
                                // Posts the upload to the main thread; the uploaded URL is stored
                                // only when headURL reports code 0.
                                runOnUiThread(Runnable {
                                    uploadImage("headurl", albumFile!!, mViewModel)
                                })
                            },
                            {})
                    } else {
                        // Lists the denied permissions in a long toast.
                        Toast.makeText(
                            this,
                            "失败: $deniedList",
                            Toast.LENGTH_LONG
                        ).show()
                    }
                }
        }
    }

    override fun observe() {
        super.observe()
        // Each emission appends to both lists without clearing them, which keeps names and ids
        // aligned by index.
        mViewModel.eduBeanData.observe(this, { data ->
            data.forEach { bean ->
                eduBeanDataList.add(bean.dictName)
                dictId.add(bean.dictId)
            }
        })
        // On code 0 keeps the returned address and saves the profile so it carries the new avatar;
        // other codes are ignored.
        mViewModel.headURL.observe(this, { it ->
            when (it.code) {
                0 -> {
                    userUrl = it.data
                    updateUserInfo()
                }
                else -> {
                }
            }

        })
        // Copies each non-null profile value into its field, so a missing value keeps what the
        // field already had, then fills the labels.
        mViewModel.userInfoData.observe(this, { it ->
            if (it == null) return@observe
            // lastEduCert falls back to the default id when it is missing.
            if (it.lastEduCert != null) {
                lastEduCert = it.lastEduCert
            } else {
                lastEduCert = "1260049739423596550"
            }
            if (it.marriage != null) {
                // marriage arrives as a string and is parsed to Int.
                marriage = it.marriage.toInt()
                Log.d("Interceptor", "---Interceptor-it.marriage.toInt--" + it.marriage)
            }

            // 户籍省编码
            if (it.hukouProvCode != null) {
                hukouProvCode = it.hukouProvCode
            }

            // 户籍省名称
            if (it.hukouProvName != null) {
                hukouProvName = it.hukouProvName
            }

            // 户籍市编码
            if (it.hukouCityCode != null) {
                hukouCityCode = it.hukouCityCode
            }

            // 户籍市名称
            if (it.hukouCityName != null) {
                hukouCityName = it.hukouCityName
            }

            // 户籍区(县)编码
            if (it.hukouDistrictCode != null) {
                hukouDistrictCode = it.hukouDistrictCode
            }

            // 户籍区(县)名称
            if (it.hukouDistrictName != null) {
                hukouDistrictName = it.hukouDistrictName
            }

            // 现居住省编码
            if (it.currentProvCode != null) {
                currentProvCode = it.currentProvCode
            }

            // 现居住省名称
            if (it.currentProvName != null) {
                currentProvName = it.currentProvName
            }

            // 现居住市编码
            if (it.currentCityCode != null) {
                currentCityCode = it.currentCityCode
            }

            // 现居住市名称
            if (it.currentCityName != null) {
                currentCityName = it.currentCityName
            }

            // 现居住区(县)编码
            if (it.currentDistrictCode != null) {
                currentDistrictCode = it.currentDistrictCode
            }

            // 现居住区(县)名称
            if (it.currentDistrictName != null) {
                currentDistrictName = it.currentDistrictName
            }
            if (it.headUrl != null) {
                userUrl = it.headUrl
            }
            if (it.workYears != null) {
                workYears = it.workYears
            }
            // Loads it.headUrl directly. When it is null the placeholder shows, while userUrl
            // keeps its previous value.
            imgHeadAui.loadImage(
                url = it.headUrl, options = ImageOptions().apply {
                    circleCrop = true
                    placeholder = R.mipmap.defautuserhead
                }
            )
            // Stored unmasked, so saving sends the full number even when the label shows stars.
            idCard = it.idCard
            // A real-name-checked profile locks the name and ID rows and shows realName instead of
            // accountName.
            if (it.isRealCheck == 1) {
                tvName.isEnabled = false
                tvName.text = it.realName
                tvNum.isEnabled = false
                // 实名后身份证号中间部分打码显示
                if (it.idCard.length > 8) {
                    // Keeps the first and last four characters. In an 18-character number, indexes
                    // 4 to 13 are replaced by ten stars, so the length stays 18; in a 15-character
                    // one, 7 characters are replaced, giving 18. Numbers of 8 characters or fewer
                    // leave tvNum unchanged.
                    tvNum.text = it.idCard.replaceRange(4, it.idCard.length - 4, "**********")
                }
            } else {
                tvName.isEnabled = true
                tvNum.isEnabled = true
                tvName.text = it.accountName
                tvNum.text = it.idCard
            }

            // Only 0, 1 and 99 are recognised; any other value leaves sex and the label as they
            // were.
            if (it.sex == 1) {
                sex = 1
                tvSextype.text = "男"
            }
            if (it.sex == 0) {
                sex = 0
                tvSextype.text = "女"
            }
            if (it.sex == 99) {
                sex = 99
                tvSextype.text = "不详"
            }
            // The profile birth is in seconds and is multiplied to milliseconds for formatting; a
            // value of 0 or less leaves the label unset.
            if (it.birth > 0) {
                tvDate.text = Utils.getFormatTime(it.birth * 1000)
                birth = it.birth
            }
            Log.d("Interceptor", "---Interceptor---" + it.marriage)

            if (it.marriage != null) {
                // Only "1" and "0" set the label; other values leave the label as it was, although
                // marriage was already parsed above.
                if (it.marriage == "1") {
                    tv_Marry_status.text = "已婚"
                }
                if (it.marriage == "0") {
                    tv_Marry_status.text = "未婚"
                }
            }
            if (it.workYears != null) {
                tvWork.text = it.workYears + "年"
            }
            if (it.email != null) {
                tvEmail.text = it.email
            }
            // The current residence is shown only when the province name is non-empty and the city
            // code and district name are present.
            if (it.currentProvName != null && !TextUtils.isEmpty(it.currentProvName) && it.currentCityCode != null && it.currentDistrictName != null) {
                tvCurrentCity.text = it.currentProvName + "-" + it.currentCityName + "-" + it.currentDistrictName
            }
            // The hometown is shown only when the province and city codes are non-empty and the
            // province name is present.
            if (it.hukouProvCode != null && !TextUtils.isEmpty(it.hukouProvCode) && it.hukouProvName != null && it.hukouCityCode != null && !TextUtils.isEmpty(it.hukouCityCode)) {
                tvArea.text = it.hukouProvName + "-" + it.hukouCityName + "-" + it.hukouDistrictName
            }
            if (it.lastEduCertName != null) {
                tvEduName.text = it.lastEduCertName
            }
        })
        mViewModel.isShowdialog.observe(this, {
        })

        // On code 0 tells other screens through "updatauserinfo" and shows a success toast;
        // otherwise it shows the server message.
        mViewModel.upDateStatus.observe(this, { it ->
            when (it.code) {
                0 -> {
                    LiveEventBus.get("updatauserinfo", Boolean::class.java).post(true)
                    showCenterToast("保存成功")
                }
                else -> {
                    showCenterToast(it.message)
                }
            }

        })
        // Each bus key equals the type value passed to NameActivity for that field. Renaming one
        // without the other stops the edited value from arriving here.
        LiveEventBus.get("email", String::class.java).observe(this, {
            tvEmail.text = it
            updateUserInfo()
        })

        // The edited ID replaces both the label and idCard, so the next save sends the new number.
        LiveEventBus.get("personnum", String::class.java).observe(this, {
            tvNum.text = it
            idCard = it
            updateUserInfo()
        })
        LiveEventBus.get("work", String::class.java).observe(this, {
            // The label shows the unit, while the field keeps the bare number that updateUserInfo
            // parses.
            tvWork.text = it + "年"
            workYears = it
            updateUserInfo()
        })
        // The name has no field of its own; updateUserInfo reads it from tvName.
        LiveEventBus.get("userrealname", String::class.java).observe(this, {
            tvName.text = it
            updateUserInfo()
        })


    }

    /**
     * Sends every profile field in one request. Text fields are read from their labels (the ID
     * number from idCard), and birth
     * is converted from seconds to Double.
     */
    fun updateUserInfo() {
        // Arguments are passed by position in the view model's parameter order. Most are strings,
        // so swapping two of them would still compile.
        mViewModel.updateUserInfo(
            userUrl,
            tvName.text.toString(),
            sex,
            idCard,
            birth.toDouble(),
            tvEmail.text.toString(),
            workYears.toInt(),
            lastEduCert,
            marriage,
            hukouProvCode, // 户籍省编码
            hukouProvName, // 户籍省名称
            hukouCityCode,
            hukouCityName,
            hukouDistrictCode,
            hukouDistrictName,
            currentProvCode, // 现居住省编码
            currentProvName, // 现居住省名称
            currentCityCode,
            currentCityName,
            currentDistrictCode,
            currentDistrictName
            // 现居住区(县)名称
        )
    }

    /**
     * Only delegates to the superclass.
     */
    override fun onDestroy() {
        super.onDestroy()
    }

    /**
     * Layout whose view ids the synthetic import resolves, such as tvName and imgHeadAui.
     */
    override fun layoutRes(): Int {
        return R.layout.activity_user_info
    }
}
