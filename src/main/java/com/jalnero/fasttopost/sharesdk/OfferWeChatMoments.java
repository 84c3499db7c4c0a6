package com.jalnero.fasttopost.sharesdk;

import cn.sharesdk.wechat.moments.WechatMoments;

import com.jalnero.fasttopost.R;
import com.jalnero.fasttopost.common.Contants;

/**
 * The WeChat Moments platform: the same WeChat app id and secret as OfferWeChat, under the
 * WechatMoments platform name.
 */
public class OfferWeChatMoments extends BaseShare {
    public OfferWeChatMoments() {
        this(R.string.dialog_share_WECHATMOMENTS, -1, true, Contants.Companion.getSHARE_ID_FOR_WEIXIN(), Contants.Companion.getSHARE_KEY_FOR_WEIXIN(), "false");
    }

    public OfferWeChatMoments(int id, int sortId, boolean enable, String appId, String appSecret, String bypassApproval) {
        super(id, sortId, enable);
        NAME = WechatMoments.NAME;
        this.appId = appId;
        this.appSecret = appSecret;
        this.bypassApproval = bypassApproval;
    }

    private String appId;
    private String appSecret;
    private String bypassApproval;
}
