package com.jalnero.fasttopost.common

/**
 * 常量：H5页面地址、第三方SDK的key、急聘标记
 */
class Contants {
    companion object {
        /**
         * The H5 pages' host. The setting app.h5.base (e.g. -Dapp.h5.base=http://localhost:8089)
         * points them at a server on this machine.
         */
        private val H5_BASE = System.getProperty("app.h5.base", "https://h5.jobapp.example").trimEnd('/')

        /** 用户协议 */
        val AGREEPROTOL = "$H5_BASE/h5/agreement.html"

        /** 灵活用工协议 */
        val FLEXPROTOCOL = "$H5_BASE/h5/flexprotocol.html"

        /** 客服中心 */
        val CALLCENTER = "$H5_BASE/h5/callcenter.html"

        /** 邀请好友领红包页，后接 clientUserId */
        val SHARE_REDTAIL = "$H5_BASE/h5/invite.html?accountId="

        /** 分享链接的域名（只分享出去，应用本身不打开） */
        val SHAREBASEURL = "https://share.example"

        val SHARE_SDK_KEY = "YOUR_MOB_APP_KEY"
        val SHARE_SDK_SECRET = "YOUR_MOB_APP_SECRET"
        val SHARE_ID_FOR_QQ = "YOUR_QQ_APP_ID"
        val SHARE_KEY_FOR_QQ = "YOUR_QQ_APP_KEY"
        val SHARE_ID_FOR_WEIXIN = "YOUR_WECHAT_APP_ID"
        val SHARE_KEY_FOR_WEIXIN = "YOUR_WECHAT_APP_SECRET"

        /** 一键登录的业务id */
        val BUSINESS_ID = "YOUR_QUICK_LOGIN_BUSINESS_ID"

        /** 急聘 */
        const val ISURGENT = 1

        /** 非急聘 */
        const val NOURGENT = 0
    }
}
