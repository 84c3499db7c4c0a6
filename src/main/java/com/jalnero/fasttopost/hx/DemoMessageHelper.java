package com.jalnero.fasttopost.hx;

import com.hyphenate.helpdesk.model.ContentFactory;
import com.hyphenate.helpdesk.model.VisitorInfo;
import com.jalnero.fasttopost.model.bean.BaseInfoVO;
import com.jalnero.fasttopost.model.store.UserInfoStore;

/**
 * Builds the contents the app attaches to chat messages.
 */
public class DemoMessageHelper {

    /**
     * Who the visitor is, for customer service: the chat nick and, when logged in, the phone
     * number.
     */
    public static VisitorInfo createVisitorInfo() {
        VisitorInfo info = ContentFactory.createVisitorInfo(null);
        info.nickName(Preferences.getInstance().getNickName());
        BaseInfoVO baseInfo = UserInfoStore.INSTANCE.getBaseInfo();
        if (baseInfo != null) {
            info.phone(baseInfo.getMobile());
        }
        return info;
    }
}
