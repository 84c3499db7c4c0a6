/*
 * Share platform entry for WeChat that adds an app id, an app secret and five more options, all
 * held as Strings, to the base fields. The no-arg constructor fills them from a string resource,
 * values in Contants and fixed defaults.
 */
package com.jalnero.fasttopost.sharesdk;

import cn.sharesdk.wechat.friends.Wechat;

import com.jalnero.fasttopost.R;
import com.jalnero.fasttopost.common.Contants;

public class OfferWeChat extends BaseShare {
    public OfferWeChat() {
        // Defaults are sortId -1 and enabled, with the id and secret from Contants and
        // bypassApproval set to the string "false". userName, path, withShareTicket and
        // miniprogramType are left null.
        this(R.string.dialog_share_WECHAT,-1,true,Contants.Companion.getSHARE_ID_FOR_WEIXIN(),Contants.Companion.getSHARE_KEY_FOR_WEIXIN(),null,null,"false",null,null);
    }

    /**
     * Every option here is a String, so flags such as bypassApproval and withShareTicket carry
     * text like "false" rather than booleans. Callers must pass them as strings.
     */
    public OfferWeChat(int id, int sortId, boolean enable,String appId,String appSecret,String userName,String path,String bypassApproval,String withShareTicket,String miniprogramType) {
        super(id, sortId, enable);
        // NAME is set from the ShareSDK Wechat.NAME constant, replacing the null that BaseShare
        // leaves.
        NAME = Wechat.NAME;
        this.appId = appId;
        this.appSecret = appSecret;
        this.userName = userName;
        this.path = path;
        this.bypassApproval = bypassApproval;
        this.withShareTicket = withShareTicket;
        this.miniprogramType = miniprogramType;
    }

    private String appId;
    private String appSecret;
    private String userName;
    private String path;
    private String bypassApproval;
    private String withShareTicket;
    private String miniprogramType;

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getAppSecret() {
        return appSecret;
    }

    public void setAppSecret(String appSecret) {
        this.appSecret = appSecret;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getBypassApproval() {
        return bypassApproval;
    }

    public void setBypassApproval(String bypassApproval) {
        this.bypassApproval = bypassApproval;
    }

    public String getWithShareTicket() {
        return withShareTicket;
    }

    public void setWithShareTicket(String withShareTicket) {
        this.withShareTicket = withShareTicket;
    }

    public String getMiniprogramType() {
        return miniprogramType;
    }

    public void setMiniprogramType(String miniprogramType) {
        this.miniprogramType = miniprogramType;
    }
}
