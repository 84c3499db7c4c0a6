// Stand-in for the Aliyun push SDK (not served here). There is no push server: registering and alias /
// account changes succeed; the device id comes from the setting -Dstub.push.deviceid (null when unset).
// init() also sets anet.channel.util.Utils.context, as the SDK's network layer does.
package com.alibaba.sdk.android.push.noonesdk;

import android.content.Context;

import com.alibaba.sdk.android.push.CloudPushService;
import com.alibaba.sdk.android.push.CommonCallback;

public class PushServiceFactory {
    private static final CloudPushService SERVICE = new CloudPushService() {
        @Override
        public void setLogLevel(int logLevel) {
        }

        @Override
        public void register(Context context, CommonCallback callback) {
            callback.onSuccess("success");
        }

        @Override
        public String getDeviceId() {
            return System.getProperty("stub.push.deviceid");
        }

        @Override
        public void addAlias(String alias, CommonCallback callback) {
            callback.onSuccess("success");
        }

        @Override
        public void removeAlias(String alias, CommonCallback callback) {
            callback.onSuccess("success");
        }

        @Override
        public void unbindAccount(CommonCallback callback) {
            callback.onSuccess("success");
        }
    };

    public static void init(Context context) {
        anet.channel.util.Utils.context = context.getApplicationContext();
    }

    public static CloudPushService getCloudPushService() {
        return SERVICE;
    }
}
