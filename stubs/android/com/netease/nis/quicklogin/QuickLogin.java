// Stand-in for the NetEase one-key login SDK (not served here). There is no carrier: the SIM's number is
// the setting -Dstub.quicklogin.phone. With it, prefetchMobileNumber gives the masked number (138****5678)
// and onePass gives the token "quicklogin-token:<phone>" and access code "quicklogin-access:<phone>"
// (no carrier page is shown); without it, both fail as on a device whose SIM cannot do one-key login.
package com.netease.nis.quicklogin;

import android.content.Context;

import com.netease.nis.quicklogin.helper.UnifyUiConfig;
import com.netease.nis.quicklogin.listener.QuickLoginPreMobileListener;
import com.netease.nis.quicklogin.listener.QuickLoginTokenListener;

public class QuickLogin {
    private static QuickLogin instance;

    private UnifyUiConfig unifyUiConfig;

    private QuickLogin() {
    }

    public static synchronized QuickLogin getInstance(Context context, String businessId) {
        if (instance == null) instance = new QuickLogin();
        return instance;
    }

    public void setUnifyUiConfig(UnifyUiConfig unifyUiConfig) {
        this.unifyUiConfig = unifyUiConfig;
    }

    private static String phone() {
        String phone = System.getProperty("stub.quicklogin.phone");
        return phone == null || phone.isEmpty() ? null : phone;
    }

    public void prefetchMobileNumber(QuickLoginPreMobileListener listener) {
        String phone = phone();
        if (phone == null) {
            listener.onGetMobileNumberError("", "no SIM number (stub.quicklogin.phone not set)");
            return;
        }
        String masked = phone.length() > 7
                ? phone.substring(0, 3) + "****" + phone.substring(phone.length() - 4) : phone;
        listener.onGetMobileNumberSuccess("quicklogin-token:" + phone, masked);
    }

    public void onePass(QuickLoginTokenListener listener) {
        String phone = phone();
        if (phone == null) {
            listener.onGetTokenError("", "no SIM number (stub.quicklogin.phone not set)");
            return;
        }
        listener.onGetTokenSuccess("quicklogin-token:" + phone, "quicklogin-access:" + phone);
    }
}
