/*
 * Handles Xiaomi push callbacks and passes their results to Alibaba's ThirdPushManager. A
 * registration result gives a reg id, which is reported as the Xiaomi token. A pass-through
 * message has its content forwarded as a Xiaomi push message.
 */
package com.jalnero.fasttopost.alipush.receiver;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.sdk.android.push.register.ThirdPushManager;
import com.taobao.accs.utl.ALog;
import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

import java.util.List;

public class MiPushReceiver extends PushMessageReceiver {

    public static final String TAG = "MiPushReceiver";
    private static final String MI_TOKEN = "MI_TOKEN";
    private final String MSG_SOURCE = "xiaomi";

    @Override
    public void onReceiveRegisterResult(Context context, MiPushCommandMessage miPushCommandMessage) {
        String command = miPushCommandMessage.getCommand();
        List<String> arguments = miPushCommandMessage.getCommandArguments();
        // Either argument becomes null when the list is null or too short, so the lookups never go
        // out of bounds.
        String cmdArg1 = ((arguments != null && arguments.size() > 0) ? arguments.get(0) : null);
        String cmdArg2 = ((arguments != null && arguments.size() > 1) ? arguments.get(1) : null);
        Log.d(TAG, "onReceiveRegisterResult command : " + command);
        String regId = null;
        if ("register".equals(command)) {
            // The literal 0 printed here is the result code that counts as success.
            Log.d(TAG, "onReceiveRegisterResult result code: " + miPushCommandMessage.getResultCode() + "success is: " + 0);
            // A reg id is kept only for the "register" command with result code 0. For any other
            // command or code, regId stays null and no token is reported.
            if (miPushCommandMessage.getResultCode() == 0) {
                regId = cmdArg1;
            }
        }
        ALog.d("MPS:MiPushBroadcastReceiver", "onReceiveRegisterResult regId:" + regId);
        // Also skips an empty string, so a blank first argument is never reported as a token.
        if (!TextUtils.isEmpty(regId)) {
            ALog.d("MPS:MiPushBroadcastReceiver", "reportToken");
            ThirdPushManager.reportToken(context, ThirdPushManager.ThirdPushReportKeyword.XIAOMI.thirdTokenKeyword, regId);
        }
    }

    /**
     * 接收服务器推送的透传消息。
     */
    @Override
    public void onReceivePassThroughMessage(Context context, MiPushMessage miPushMessage) {
        // Throwable is caught so that a null message or a failure while forwarding is only logged
        // and never thrown back into the push SDK.
        try {
            String msg = miPushMessage.getContent();
            ALog.d("MPS:MiPushBroadcastReceiver", "onReceivePassThroughMessage msg:" + msg);
            ThirdPushManager.onPushMsg(context, ThirdPushManager.ThirdPushReportKeyword.XIAOMI.thirdMsgKeyword, msg);
        } catch (Throwable t) {
            ALog.e("MPS:MiPushBroadcastReceiver", "onReceivePassThroughMessage", t);
        }
    }
}
