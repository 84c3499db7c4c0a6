// Stand-in for the NetEase one-key login SDK (not served here): result of the one-key login (the tokens
// the app's server exchanges for the number).
package com.netease.nis.quicklogin.listener;

public abstract class QuickLoginTokenListener {
    public abstract void onGetTokenSuccess(String YDToken, String accessCode);

    public abstract void onGetTokenError(String YDToken, String msg);
}
