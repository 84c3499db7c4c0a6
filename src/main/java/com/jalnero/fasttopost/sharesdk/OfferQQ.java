/*
 * Share platform entry for QQ that adds an app id, an app key and two boolean flags to the base
 * fields. The no-arg constructor fills them from a string resource, values in Contants and fixed
 * defaults.
 */
package com.jalnero.fasttopost.sharesdk;

import cn.sharesdk.tencent.qq.QQ;

import com.jalnero.fasttopost.R;
import com.jalnero.fasttopost.common.Contants;

public class OfferQQ extends BaseShare {

    /**
     * Defaults are sortId -1, enabled, bypassApproval false and shareByAppClient true, with the id
     * and key read from Contants.
     */
    public OfferQQ(){
        this(R.string.dialog_share_QQ, -1,true,Contants.Companion.getSHARE_ID_FOR_QQ(),Contants.Companion.getSHARE_KEY_FOR_QQ(),false,true);
    }

    public OfferQQ(int id, int sortId, boolean enable,String appId,String appKey,boolean bypassApproval,boolean shareByAppClient) {
        super(id, sortId, enable);
        // NAME is set from the ShareSDK QQ.NAME constant, replacing the null that BaseShare
        // leaves.
        NAME = QQ.NAME;
        this.appId = appId;
        this.appKey = appKey;
        this.bypassApproval = bypassApproval;
        this.shareByAppClient = shareByAppClient;
    }

    private String appId;
    private String appKey;
    private boolean bypassApproval;
    private boolean shareByAppClient;

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getAppKey() {
        return appKey;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public boolean isBypassApproval() {
        return bypassApproval;
    }

    public void setBypassApproval(boolean bypassApproval) {
        this.bypassApproval = bypassApproval;
    }

    public boolean isShareByAppClient() {
        return shareByAppClient;
    }

    public void setShareByAppClient(boolean shareByAppClient) {
        this.shareByAppClient = shareByAppClient;
    }
}
