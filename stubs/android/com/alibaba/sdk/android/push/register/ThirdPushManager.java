// Stand-in for the Aliyun push SDK (not served here): where a vendor push channel hands its token and
// pass-through messages. There is no push server here: they are logged.
package com.alibaba.sdk.android.push.register;

import android.content.Context;
import android.util.Log;

public class ThirdPushManager {
    public enum ThirdPushReportKeyword {
        XIAOMI("XIAOMI_TOKEN", "XIAOMI_MSG");

        public final String thirdTokenKeyword;
        public final String thirdMsgKeyword;

        ThirdPushReportKeyword(String thirdTokenKeyword, String thirdMsgKeyword) {
            this.thirdTokenKeyword = thirdTokenKeyword;
            this.thirdMsgKeyword = thirdMsgKeyword;
        }
    }

    public static void reportToken(Context context, String keyword, String token) {
        Log.d("ThirdPushManager", keyword + " token " + token);
    }

    public static void onPushMsg(Context context, String keyword, String msg) {
        Log.d("ThirdPushManager", keyword + " message " + msg);
    }
}
