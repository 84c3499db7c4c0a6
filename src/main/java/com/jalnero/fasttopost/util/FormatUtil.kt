/*
 * Top-level helpers that turn job-post data into customer-service chat cards, handle chat and push
 * login, and do small formatting and validity checks. SignandInterData is converted into a Record
 * by a JSON round trip, or into a CustomMessage field by field. Either one, or a RecordIntentData,
 * is fed to a sendCustomMessage overload. Each overload builds a post card message, saves it,
 * caches the company name and logo in UserInfoStore under hxServiceId, and opens ChatActivity. The
 * Record and RecordIntentData overloads open the chat only when a chat session already exists;
 * otherwise they just log in.
 */
package com.jalnero.fasttopost.util

import android.app.Activity
import android.content.Context
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.text.TextUtils
import android.util.Log

import com.alibaba.sdk.android.push.CommonCallback
import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory
import com.google.gson.Gson
import com.hyphenate.chat.ChatClient
import com.hyphenate.chat.Message
import com.hyphenate.helpdesk.callback.Callback
import com.hyphenate.helpdesk.easeui.util.IntentBuilder
import com.hyphenate.helpdesk.model.ContentFactory
import com.hyphenate.helpdesk.model.VisitorTrack
import com.jeremyliao.liveeventbus.LiveEventBus
import com.jalnero.fasttopost.common.core.ActivityHelper
import com.jalnero.fasttopost.hx.ChatActivity
import com.jalnero.fasttopost.hx.CustomMessage
import com.jalnero.fasttopost.hx.DemoMessageHelper
import com.jalnero.fasttopost.model.bean.CompanyName
import com.jalnero.fasttopost.model.bean.Data
import com.jalnero.fasttopost.model.bean.Record
import com.jalnero.fasttopost.model.bean.RecordIntentData
import com.jalnero.fasttopost.model.bean.SignandInterData
import com.jalnero.fasttopost.model.store.UserInfoStore
import com.jalnero.fasttopost.util.push.HMSPushHelper

import java.security.MessageDigest
import java.text.NumberFormat
import java.util.regex.Pattern

/**
 * 格式化性别
 */
fun formatGender(conditionSex: Any?): String = when (conditionSex) {
    is Double -> conditionSex.toInt()
    is Int -> conditionSex
    is Float -> conditionSex.toInt()
    else -> 99
}.let {
    // Double and Float values are truncated first, so 1.7 becomes 1 and gives "男". Null, strings,
    // Long and any other type fall back to 99 and give "不限".
    when (it) {
        0 -> "女"
        1 -> "男"
        else -> "不限"
    }
}

/**
 * Both the chat user name and the second login argument are taken from clientUserId, while
 * accountId is used only as the push alias.
 */
fun doLogin(codeLoginBean: Data, clazz: Class<out Activity>) {
    val user = codeLoginBean.baseInfoVO.clientUserId
    val nick = codeLoginBean.baseInfoVO.clientUserId
    val token = codeLoginBean.baseInfoVO.accountId
    // The push alias is registered apart from the chat login and does not wait for it, so an empty
    // accountId skips only the alias step.
    if (!TextUtils.isEmpty(token)) {
        val pushService = PushServiceFactory.getCloudPushService()
        pushService?.addAlias(token, object : CommonCallback {
            override fun onSuccess(code: String?) {
                Log.i(
                    "aliyun",
                    "addAlias cloudchannel  success -- code:" + code + ", accountId=" + token
                )
            }

            override fun onFailed(errorCode: String?, errorMessage: String?) {
                Log.i(
                    "aliyun",
                    "addAlias cloudchannel failed -- errorcode:" + errorCode + " -- errorMessage:" + errorMessage
                )
            }
        })
    }
    ChatClient.getInstance().login(user, nick, object : Callback {
        override fun onSuccess() {
            // Other screens listening on the "refresh" channel get "loginchange" before the given
            // activity class is finished.
            LiveEventBus
                .get("refresh", String::class.java)
                .post("loginchange")
            ActivityHelper.finish(clazz)
            // With no stored Huawei token, one is requested first; otherwise the stored token is
            // sent to the chat server right away.
            if (TextUtils.isEmpty(UserInfoStore.hwToken)) {
                //获取一次华为token
                HMSPushHelper.getInstance().getHMSPushToken()
            } else {
                //将华为token发送给环信服务器
                ChatClient.getInstance().sendHMSPushTokenToServer(
                    "HMS_APP_ID_PLACEHOLDER", UserInfoStore.hwToken
                )
            }
        }

        override fun onError(code: Int, error: String) {

        }

        override fun onProgress(progress: Int, status: String) {

        }

    })
}


/**
 * 判断qq是否安装
 *
 * @return true 表示已安装
 */
fun isQQClientAvailable(context: Context): Boolean {
    val packageManager: PackageManager = context.getPackageManager()
    val packages: List<PackageInfo> = packageManager.getInstalledPackages(0)
    if (packages != null) {
        val size = packages.size
        // Scans every installed package for an exact match on the package name.
        return (0 until size).any {
            packages[it].packageName == "com.tencent.mobileqq"
        }
    }
    return false
}

/**
 * 判断微信是否安装
 */
fun isWeixinAvilible(context: Context): Boolean {
    val packageManager = context.packageManager// 获取packagemanager
    val pinfo = packageManager.getInstalledPackages(0)// 获取所有已安装程序的包信息
    if (pinfo != null) {
        (0 until pinfo.size).forEach {
            // The loop returns on the first match; if the loop finishes with no match, or the list
            // is null, the result is false.
            if (pinfo[it].packageName.equals("com.tencent.mm"))
                return true
        }
    }
    return false
}

//计算字符串的MD5值
fun getMD5Value(content: String): String {
    val messageDigest: MessageDigest = MessageDigest.getInstance("MD5")
    // Kotlin's toByteArray() encodes as UTF-8, so the digest is taken over the UTF-8 bytes and is
    // always 16 bytes long.
    val bytes: ByteArray = messageDigest.digest(content.toByteArray())
    val stringBuffer: StringBuilder = StringBuilder(2 * bytes.size)
    for (b in bytes) {
        // toInt() sign-extends, so byte -3 gives "fffffffd", while byte 10 gives "a".
        val temp = Integer.toHexString(b.toInt())
        // Negative bytes also pass the b < 16 test, but the next line keeps only the last two
        // characters, so -3 ends as "fd" and 10 ends as "0a". The result is 32 lowercase hex
        // characters.
        var finalTemp = if (b < 16) "0$temp" else temp
        finalTemp = finalTemp.substring(finalTemp.length - 2)
        stringBuffer.append(finalTemp)
    }
    return stringBuffer.toString()
}

fun isEmail(email: String?): Boolean {
    // Null and empty input return false before the pattern is built.
    if (TextUtils.isEmpty(email))
        return false
    val regex = "^[a-z0-9A-Z]([-|\\.]?[a-z0-9A-Z])+@([a-z0-9A-Z]+(-[a-z0-9A-Z]+)?\\.)+[a-zA-Z]{2,}$"
    return Pattern.compile(regex).matcher(email).matches()
}

//给Double 转换
fun numFormat(d: Double): String {
    // Uses the default locale's number format, with grouping and at most three fraction digits. In
    // an English locale, 1234.5678 becomes "1,234.568".
    val numberFormat = NumberFormat.getInstance()
    return numberFormat.format(d)
}

fun signandInterDataToRecord(signandInterData: SignandInterData): Record {
    // ZpPostVO has exactly the fields of Record, so the whole post is copied across.
    val gson = Gson()
    // Fields are matched by their JSON names, so a field with no counterpart in Record is dropped.
    return gson.fromJson(gson.toJson(signandInterData.zpPostVO), Record::class.java)
}

fun signandInterDataToCustomMessage(signandInterData: SignandInterData): CustomMessage {
    val customMessage = CustomMessage()
    customMessage.postName = signandInterData.zpPostVO?.postName
    customMessage.salaryMax = signandInterData.zpPostVO?.salaryMax
    customMessage.salaryMin = signandInterData.zpPostVO?.salaryMin
    customMessage.showCompanyName = signandInterData.zpPostVO?.showCompanyName
    customMessage.lat = signandInterData.zpPostVO?.lat
    customMessage.lng = signandInterData.zpPostVO?.lng
    customMessage.districtName = signandInterData.zpPostVO?.districtName
    customMessage.sysUserId = signandInterData.zpPostVO?.sysUserId
    customMessage.postId = signandInterData.zpPostVO?.postId
    // createTime and entityName go through toString(), so a null value would be stored as the text
    // "null". The CustomMessage overload of sendCustomMessage later parses createTime with
    // toLong().
    customMessage.createTime = signandInterData.zpPostVO.createTime.toString()
    customMessage.entityName = signandInterData.zpPostVO.entityName.toString()
    customMessage.hxServiceId = signandInterData.zpPostVO.hxServiceId
    customMessage.logoUrl = signandInterData.zpPostVO.logoUrl

    return customMessage
}


fun sendCustomMessage(context: Context, record: Record, strUserId: String) {
    if (ChatClient.getInstance().isLoggedInBefore()) {
        // The strUserId text becomes the message body and hxServiceId is the recipient. The card
        // content is attached below.
        var message = Message.createTxtSendMessage(strUserId, record.hxServiceId)
        val customContent: VisitorTrack = ContentFactory.createVisitorTrack(null)
        val url = "https://h5.jobshare.example/positiondetail?positionId=${record.postId}"
        val createTime = Utils.getFormat(record.createTime)
        // Salaries are truncated, not rounded. A min of 3000.0 and a max of 5000.9 give
        // "3000-5000", shown as "3000-5000元/月".
        val priceRange = "${record.salaryMin.toInt()}-${record.salaryMax.toInt()}"
        val positionName = "职位名：${record.postName}"
        var companyName = ""
        var saveCompanyName = ""
        // The display name falls back to entityName when showCompanyName is null or empty. The
        // chosen name is both the card description and the chat title.
        if (TextUtils.isEmpty(record.showCompanyName)) {
            companyName = "公司名: ${record.entityName}"
            saveCompanyName = "${record.entityName}"
        } else {
            companyName = "公司名: ${record.showCompanyName}"
            saveCompanyName = "${record.showCompanyName}"
        }
        // These keys go into the card's own content map, in addition to the price, title,
        // description and link set through the builder calls below.
        customContent.content.put("createTime", createTime)
        customContent.content.put("priceRange", priceRange)
        customContent.content.put("postName", record.postName)
        customContent.content.put("postId", record.postId)

        customContent.price("${priceRange}元/月").title(positionName).desc(companyName).itemUrl(url)
        message.addContent(customContent)
        // The saved message's id is later passed to ChatActivity via setmsgId.
        ChatClient.getInstance().chatManager().saveMessage(message)
        if (!TextUtils.isEmpty(record.logoUrl)) {
            // The logo and name are cached under hxServiceId, and an empty logo is stored as "".
            // ChatActivity is opened right after with the same service id.
            UserInfoStore.setNameAndImage(record.hxServiceId, CompanyName(record.logoUrl, saveCompanyName))
        } else {
            UserInfoStore.setNameAndImage(record.hxServiceId, CompanyName("", saveCompanyName))
        }

        context.startActivity(IntentBuilder(context).setTargetClass(ChatActivity::class.java)
            .setVisitorInfo(DemoMessageHelper.createVisitorInfo())
            .setServiceIMNumber(record.hxServiceId)
            .setTitleName(saveCompanyName).setmsgId(message.messageId())
            .setShowUserNick(true)
            .build())
    } else {
        // Without a chat session, this branch only logs in, using clientUserId as both arguments,
        // when the app user is logged in. The chat screen is not opened here.
        if (UserInfoStore.isLogin()) {
            ChatClient.getInstance().login(UserInfoStore.baseInfo?.clientUserId,
                UserInfoStore.baseInfo?.clientUserId,
                object : Callback {
                    override fun onSuccess() {
                        // After a successful login, the Huawei token is either requested or, if
                        // one is already stored, sent to the chat server.
                        if (TextUtils.isEmpty(UserInfoStore.hwToken)) {
                            //获取一次华为token
                            HMSPushHelper.getInstance().getHMSPushToken()
                        } else {
                            //将华为token发送给环信服务器
                            ChatClient.getInstance().sendHMSPushTokenToServer(
                                "HMS_APP_ID_PLACEHOLDER", UserInfoStore.hwToken
                            )
                        }
                    }

                    override fun onError(code: Int, error: String) {
                    }

                    override fun onProgress(progress: Int, status: String) {
                    }

                })
        }
    }
}

/**
 * Follows the same steps as the Record overload, but reads a RecordIntentData.
 */
fun sendCustomMessage(context: Context, record: RecordIntentData, strUserId: String) {
    if (ChatClient.getInstance().isLoggedInBefore()) {
        var message = Message.createTxtSendMessage(strUserId, record.hxServiceId)
        val customContent: VisitorTrack = ContentFactory.createVisitorTrack(null)
        val url = "https://h5.jobshare.example/positiondetail?positionId=${record.postId}"
        val createTime = Utils.getFormat(record.createTime)
        val priceRange = "${record.salaryMin.toInt()}-${record.salaryMax.toInt()}"
        val positionName = "职位名：${record.postName}"
        var companyName = ""
        var saveCompanyName = ""
        if (TextUtils.isEmpty(record.showCompanyName)) {
            companyName = "公司名: ${record.entityName}"
            saveCompanyName = "${record.entityName}"
        } else {
            companyName = "公司名: ${record.showCompanyName}"
            saveCompanyName = "${record.showCompanyName}"
        }
        customContent.content.put("createTime", createTime)
        customContent.content.put("priceRange", priceRange)
        customContent.content.put("postName", record.postName)
        customContent.content.put("postId", record.postId)

        customContent.price("${priceRange}元/月").title(positionName).desc(companyName).itemUrl(url)
        message.addContent(customContent)
        ChatClient.getInstance().chatManager().saveMessage(message)
        if (!TextUtils.isEmpty(record.logoUrl)) {
            // The !! on hxServiceId and logoUrl throws NullPointerException when either is null,
            // so both must be set whenever a logo is present.
            UserInfoStore.setNameAndImage(
                record.hxServiceId!!,
                CompanyName(record.logoUrl!!, saveCompanyName)
            )
        } else {
            // Only hxServiceId is forced non-null here, because the logo is replaced by "".
            UserInfoStore.setNameAndImage(record.hxServiceId!!, CompanyName("", saveCompanyName))
        }

        context.startActivity(IntentBuilder(context).setTargetClass(ChatActivity::class.java)
            .setVisitorInfo(DemoMessageHelper.createVisitorInfo())
            .setServiceIMNumber(record.hxServiceId)
            .setTitleName(saveCompanyName).setmsgId(message.messageId())
            .setShowUserNick(true)
            .build())

    } else {
        // Unlike the Record overload, a successful login here does nothing further, so no Huawei
        // token is requested or sent.
        if (UserInfoStore.isLogin()) {
            ChatClient.getInstance().login(UserInfoStore.baseInfo?.clientUserId,
                UserInfoStore.baseInfo?.clientUserId,
                object : Callback {
                    override fun onSuccess() {}

                    override fun onError(code: Int, error: String) {
                    }

                    override fun onProgress(progress: Int, status: String) {
                    }

                })
        }
    }
}

/**
 * Has no chat-login check, so it builds, saves and opens the chat whether or not a chat session
 * exists.
 */
fun sendCustomMessage(context: Context, record: CustomMessage, strUserId: String) {
    var message = Message.createTxtSendMessage(strUserId, record.hxServiceId)
    val customContent: VisitorTrack = ContentFactory.createVisitorTrack(null)
    val url = "https://h5.jobshare.example/positiondetail?positionId=${record.postId}"
    // createTime must be numeric text. A value such as "null" makes toLong() throw
    // NumberFormatException before anything is saved.
    val createTime = Utils.getFormat(record.createTime.toLong())
    val priceRange = "${record.salaryMin.toInt()}-${record.salaryMax.toInt()}"
    val positionName = "职位名：${record.postName}"
    var companyName = ""
    var saveCompanyName = ""
    if (TextUtils.isEmpty(record.showCompanyName)) {
        companyName = "公司名: ${record.entityName}"
        saveCompanyName = "${record.entityName}"
    } else {
        saveCompanyName = "${record.showCompanyName}"
        companyName = "公司名: ${record.showCompanyName}"
    }
    customContent.content.put("postName", record.postName)
    customContent.content.put("createTime", createTime)
    customContent.content.put("priceRange", priceRange)
    customContent.content.put("postId", record.postId)

    customContent.price("${priceRange}元/月").title(positionName).desc(companyName).itemUrl(url)
    message.addContent(customContent)
    ChatClient.getInstance().chatManager().saveMessage(message)
    if (!TextUtils.isEmpty(record.logoUrl)) {
        UserInfoStore.setNameAndImage(record.hxServiceId, CompanyName(record.logoUrl, saveCompanyName))
    } else {
        UserInfoStore.setNameAndImage(record.hxServiceId, CompanyName("", saveCompanyName))
    }

    context.startActivity(IntentBuilder(context).setTargetClass(ChatActivity::class.java)
        .setVisitorInfo(DemoMessageHelper.createVisitorInfo())
        .setServiceIMNumber(record.hxServiceId)
        .setTitleName(saveCompanyName).setmsgId(message.messageId())
        .setShowUserNick(true)
        .build())
}

/**
 * Opens the chat with no card message. Null logo and title values are cached as "", while the
 * title passed to the chat screen stays as given.
 */
fun sendMessageToChatActivity(context: Context, hxServiceId: String, logoUrl: String? = "", titleName: String? = "") {
    UserInfoStore.setNameAndImage(hxServiceId, CompanyName(logoUrl ?: "", titleName ?: ""))
    context.startActivity(IntentBuilder(context).setTargetClass(ChatActivity::class.java)
        .setVisitorInfo(DemoMessageHelper.createVisitorInfo())
        .setServiceIMNumber(hxServiceId)
        .setTitleName(titleName)
        .setShowUserNick(true)
        .build())
}
