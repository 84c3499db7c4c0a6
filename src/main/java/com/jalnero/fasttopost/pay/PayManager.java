package com.jalnero.fasttopost.pay;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

/**
 * Payment for the H5 pages, by Alipay (518) or WeChat Pay (517). No payment provider is connected to this
 * build (neither SDK is served, and the server takes no orders), so every payment ends unpaid: the callback
 * gets onFailure, on the main thread, as a provider's answer would come.
 */
public class PayManager {

    public static final int ALIPAY = 518;
    public static final int WEIXIN = 517;

    private final int channel;

    private PayManager(int channel) {
        this.channel = channel;
    }

    public static PayManager create(Activity activity, int channel) {
        return new PayManager(channel);
    }

    public void pay(float amount, float balance, int payType, Object positionBonusVoList, final PayCallback callback) {
        final String provider = channel == ALIPAY ? "支付宝" : "微信支付";
        new Handler(Looper.getMainLooper()).post(() -> callback.onFailure(0, provider + "不可用，未完成支付", null));
    }
}
