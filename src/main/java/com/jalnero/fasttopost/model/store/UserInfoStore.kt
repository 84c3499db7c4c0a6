/*
 * Keeps the signed-in user's data, app-wide flags and per-contact company details in three named
 * stores (SP_BASE_INFO, COMMON_INFO, SP_IM_INFO), all through the getSpValue/putSpValue helpers
 * and the application instance. Objects are turned into JSON with one shared Gson instance on
 * write and parsed back on read. Most getters pass "" as the default and return null when the
 * stored string is empty. Logout (clearUserInfo) wipes only SP_BASE_INFO, so city, dictionary,
 * location, first-use flags and the per-imKey company entries outlive it. The properties at the
 * end are thin wrappers over the same get/set functions.
 */
package com.jalnero.fasttopost.model.store

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.jalnero.fasttopost.App
import com.jalnero.fasttopost.common.core.clearSpValue
import com.jalnero.fasttopost.common.core.getSpValue
import com.jalnero.fasttopost.common.core.putSpValue
import com.jalnero.fasttopost.model.bean.BankData
import com.jalnero.fasttopost.model.bean.BaseInfoVO
import com.jalnero.fasttopost.model.bean.City
import com.jalnero.fasttopost.model.bean.CompanyName
import com.jalnero.fasttopost.model.bean.Data
import com.jalnero.fasttopost.model.bean.LocationBean
import com.jalnero.fasttopost.model.bean.NimInfo
import com.jalnero.fasttopost.model.bean.WeixinMsg

object UserInfoStore {
    /**
     * Store for session data, and the only store that clearUserInfo wipes.
     */
    private const val SP_BASE_INFO = "sp_base_info"
    private const val KEY_USER_HISTORY = "history"
    private const val KEY_USER_INFO = "userInfo"
    private const val KEY_USER_BASE = "baseInfo"
    private const val KEY_USER_NAME = "name"
    private const val KEY_USER_WEIXIN = "weixin"
    private const val KEY_USER_WECHAT = "wechat" //微信公众号
    private const val KEY_USER_NIMINFO = "niminfo"
    private const val KEY_USER_BANK = "bank"
    /**
     * Store whose keys are caller-supplied imKey values, one CompanyName JSON per key.
     */
    private const val SP_IM_INFO = "sp_im_info"

    /**
     * Store for app-wide values that are kept across logout.
     */
    private const val COMMON_INFO = "common_info"
    private const val KEY_USER_FIRSTLOGIN = "KEY_FIRST_USE" //第一次使用
    private const val KEY_USER_AGREE = "KEY_FIRST_AGREE" //第一次用户同意协议
    private const val KEY_USER_DICT = "userDict" //数据字典
    private const val KEY_USER_CITY = "userCity"    //登录城市
    private const val KEY_USER_LOCATION = "location"    // 位置信息
    private const val HW_TOKEN = "huaweitoken"

    /**
     * 判断是否登录
     */
    fun isLogin(): Boolean {
        // Login state is just whether a user-info string is present: setUserInfo writes it and
        // clearUserInfo removes it, and nothing is parsed here.
        val userInfo = getSpValue(SP_BASE_INFO, App.instance, KEY_USER_INFO, "")
        return userInfo.isNotEmpty()
    }

    /**
     * 获取用户信息
     */
    fun getUserInfo(): Data? {
        val userInfoJson = getSpValue(SP_BASE_INFO, App.instance, KEY_USER_INFO, "")
        return if (userInfoJson.isNotEmpty())
            // Gson throws on malformed JSON, so a corrupted stored value surfaces as an exception
            // here, not as null.
            mGson.fromJson<Data>(userInfoJson, Data::class.java)
        else
            null
    }

    /**
     * 获取用户基础信息
     */
    fun getBaseInfo(): BaseInfoVO? {
        val baseInfo = getSpValue(SP_BASE_INFO, App.instance, KEY_USER_BASE, "")
        return if (baseInfo.isNotEmpty())
            mGson.fromJson<BaseInfoVO>(baseInfo, BaseInfoVO::class.java)
        else
            null
    }

    /**
     * 是不是第一次启动
     */
    fun isFirstStart(): Boolean {
        // Read-then-flip: the first call ever sees the default true, stores false and returns
        // true, and every later call returns false. Callers must therefore call it once and keep
        // the result.
        val result = getSpValue(COMMON_INFO, App.instance, KEY_USER_FIRSTLOGIN, true)
        if (result) {
            putSpValue(COMMON_INFO, App.instance, KEY_USER_FIRSTLOGIN, false)
        }
        return result
    }

    /**
     * 是不是第一次同意协议
     */
    fun getFirstAgree(): Boolean {
        // Unlike isFirstStart, this only reads; it stays true until setFirstAgree stores false.
        return getSpValue(COMMON_INFO, App.instance, KEY_USER_AGREE, true)
    }

    /**
     * 设置同意协议
     */
    fun setFirstAgree() {
        putSpValue(COMMON_INFO, App.instance, KEY_USER_AGREE, false)
    }

    /**
     * 从文件中读取用户数据字典
     */
    fun getUserDict(): City? {
        val cityBeanJson = getSpValue(COMMON_INFO, App.instance, KEY_USER_DICT, "")
        return if (cityBeanJson.isNotEmpty())
            mGson.fromJson<City>(cityBeanJson, City::class.java)
        else
            null
    }

    /**
     * 从文件中读取用户城市
     */
    fun getUserCity(): String? {
        val city = getSpValue(COMMON_INFO, App.instance, KEY_USER_CITY, "")
        return if (city.isNotEmpty())
            // setUserCity stores mGson.toJson(city), so "abc" is saved with surrounding quotes as
            // "\"abc\"". Removing the quote characters gives back abc.
            return city.replace("\"", "")
        else
            null

    }

    /**
     * 从文件中读取用户位置经纬度
     */
    fun getUserLocation(): LocationBean? {
        val locationJson = getSpValue(COMMON_INFO, App.instance, KEY_USER_LOCATION, "")
        return if (locationJson.isNotEmpty())
            mGson.fromJson<LocationBean>(locationJson, LocationBean::class.java)
        else
            null
    }

    /**
     * 获取用户微信公众号
     */
    fun getUserWechat(): String? {
        val userWeChatName = getSpValue(SP_BASE_INFO, App.instance, KEY_USER_WECHAT, "")
        return if (userWeChatName.isNotEmpty())
            // An empty stored value returns null without reaching Gson.
            mGson.fromJson<String>(userWeChatName, String::class.java)
        else
            null
    }

    /**
     * 获取华为 token
     */
    fun getHwToken(): String? {
        // The token is stored raw by setHWToken, not as JSON, and this returns "" rather than null
        // when nothing is stored.
        return getSpValue(SP_BASE_INFO, App.instance, HW_TOKEN, "")
    }

    /**
     * 获取历史查询
     */
    fun getUserHistory(): MutableList<String>? {
        val history = getSpValue(SP_BASE_INFO, App.instance, KEY_USER_HISTORY, "")
        return if (history.isNotEmpty())
            // A TypeToken is needed because a class literal cannot carry the String element type
            // of the list. The ArrayList that Gson builds satisfies the MutableList return type.
            mGson.fromJson<MutableList<String>>(
                history,
                object : TypeToken<ArrayList<String>>() {}.type
            )
        else
            null
    }

    /**
     *设置历史查询
     */
    fun setUserHistory(string: MutableList<String>) {
        // Replaces the whole stored list with the given one, so any trimming or de-duplication is
        // left to the caller.
        return putSpValue(
            SP_BASE_INFO,
            App.instance,
            KEY_USER_HISTORY,
            mGson.toJson(string)
        )
    }

    /**
     *设置用户信息
     */
    fun setUserInfo(userInfo: Data) {
        putSpValue(
            SP_BASE_INFO,
            App.instance,
            KEY_USER_INFO,
            mGson.toJson(userInfo)
        )
    }

    /**
     *设置华为token
     */
    fun setHWToken(string: String) {
        putSpValue(
            SP_BASE_INFO,
            App.instance,
            HW_TOKEN,
            string
        )
    }

    /**
     *设置用户基础信息
     */
    fun setBaseInfo(baseInfoVO: BaseInfoVO) {
        putSpValue(
            SP_BASE_INFO,
            App.instance,
            KEY_USER_BASE,
            mGson.toJson(baseInfoVO)
        )
    }

    /**
     *设置用户企业微信信息
     */
    fun setWeixinMsg(weixinMsg: WeixinMsg) {
        putSpValue(
            SP_BASE_INFO,
            App.instance,
            KEY_USER_WEIXIN,
            mGson.toJson(weixinMsg)
        )
    }

    /**
     *设置用户网易云信息
     */
    fun setNimInfo(nimInfo: NimInfo) {
        putSpValue(
            SP_BASE_INFO,
            App.instance,
            KEY_USER_NIMINFO,
            mGson.toJson(nimInfo)
        )
    }

    /**
     *获取用户网易云信息
     */
    fun getNimInfo(): NimInfo? {
        val baseInfo = getSpValue(SP_BASE_INFO, App.instance, KEY_USER_NIMINFO, "")
        return if (baseInfo.isNotEmpty())
            mGson.fromJson<NimInfo>(baseInfo, NimInfo::class.java)
        else
            null
    }

    /**
     *设置 银行账户信息
     */
    fun setBankData(bankData: BankData) {
        putSpValue(
            SP_BASE_INFO,
            App.instance,
            KEY_USER_BANK,
            mGson.toJson(bankData)
        )
    }

    /**
     *存 imID 对应的 企业名称和头像
     */
    fun setNameAndImage(imKey: String, companyName: CompanyName) {
        // Each imKey gets its own entry in SP_IM_INFO, and writing the same key again overwrites
        // it.
        putSpValue(
            SP_IM_INFO,
            App.instance,
            imKey,
            mGson.toJson(companyName)
        )
    }

    /**
     *获企业微信用户信息
     */
    fun getWeixinMsg(): WeixinMsg? {
        val baseInfo = getSpValue(SP_BASE_INFO, App.instance, KEY_USER_WEIXIN, "")
        return if (baseInfo.isNotEmpty())
            mGson.fromJson<WeixinMsg>(baseInfo, WeixinMsg::class.java)
        else
            null
    }

    /**
     * 获取 银行账户信息
     */
    fun getBankData(): BankData? {
        val baseInfo = getSpValue(SP_BASE_INFO, App.instance, KEY_USER_BANK, "")
        return if (baseInfo.isNotEmpty())
            mGson.fromJson<BankData>(baseInfo, BankData::class.java)
        else
            null
    }

    /**
     *根据 imKey 取 CompanyName
     */
    fun getNameAndImage(imKey: String): CompanyName {
        val baseInfo = getSpValue(SP_IM_INFO, App.instance, imKey, "")
        return if (baseInfo.isNotEmpty())
            // A missing key yields CompanyName("","") instead of null, so callers need no null
            // check. They cannot tell an unknown key from a stored empty name.
            mGson.fromJson<CompanyName>(baseInfo, CompanyName::class.java)
        else
            CompanyName("","")
    }

    /**
     * 将字典存到文本中
     */
    fun setUserDict(cityBean: City) {
        putSpValue(COMMON_INFO, App.instance, KEY_USER_DICT, mGson.toJson(cityBean))
    }

    /**
     * 将城市存到文本中
     */
    fun setUserCity(city: String) {
        putSpValue(COMMON_INFO, App.instance, KEY_USER_CITY, mGson.toJson(city))
    }

    /**
     * 将定位位置存到文本中
     */
    fun setUserLocation(location: LocationBean) {
        putSpValue(COMMON_INFO, App.instance, KEY_USER_LOCATION, mGson.toJson(location))
    }

    /**
     * 设置用户微信公众号
     */
    fun setUserWeChatName(wechatName: String) {
        // Stored as a JSON string literal with surrounding quotes; getUserWechat reads it back
        // through Gson.
        putSpValue(SP_BASE_INFO, App.instance, KEY_USER_WECHAT, mGson.toJson(wechatName))
    }

    /**
     *退出登录清除登录信息
     */
    fun clearUserInfo() {
        // Removes every SP_BASE_INFO value: user info, base info, WeChat name, Weixin message, NIM
        // info, bank data, history and the token. After this call isLogin returns false.
        clearSpValue(SP_BASE_INFO, App.instance)
    }

    // Kotlin callers read and write these under property names; the JVM names keep them apart
    // from the get/set functions above, which Java and other Kotlin callers use.
    var userCity: String?
        @JvmName("userCityProperty") get() = getUserCity()
        /**
         * The !! means assigning null throws a NullPointerException, so these properties can store
         * values but cannot clear them.
         */
        @JvmName("userCityProperty") set(value) = setUserCity(value!!)
    var userLocation: LocationBean?
        @JvmName("userLocationProperty") get() = getUserLocation()
        @JvmName("userLocationProperty") set(value) = setUserLocation(value!!)
    var userDict: City?
        @JvmName("userDictProperty") get() = getUserDict()
        @JvmName("userDictProperty") set(value) = setUserDict(value!!)
    var baseInfo: BaseInfoVO?
        @JvmName("baseInfoProperty") get() = getBaseInfo()
        @JvmName("baseInfoProperty") set(value) = setBaseInfo(value!!)
    var userInfo: Data?
        @JvmName("userInfoProperty") get() = getUserInfo()
        @JvmName("userInfoProperty") set(value) = setUserInfo(value!!)
    var weixinMsg: WeixinMsg?
        @JvmName("weixinMsgProperty") get() = getWeixinMsg()
        @JvmName("weixinMsgProperty") set(value) = setWeixinMsg(value!!)
    /**
     * Read-only; the token is written through setHWToken.
     */
    val hwToken: String?
        @JvmName("hwTokenProperty") get() = getHwToken()
    val firstAgree: Boolean
        /**
         * Reads the flag without flipping it, unlike isFirstStart.
         */
        @JvmName("firstAgreeProperty") get() = getFirstAgree()

    /**
     * Built on first use and then shared by every read and write in this object. The default lazy
     * initialisation is synchronized, so concurrent first calls get the same instance.
     */
    private val mGson: Gson by lazy { Gson() }
}

/**
 * Top-level shortcut so callers can check login state without naming UserInfoStore.
 */
fun isLogin() = UserInfoStore.isLogin()
