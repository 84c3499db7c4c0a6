// Stand-in for the NetEase one-key login SDK (not served here): the look of the carrier's login page.
// There is no carrier page here, so it holds nothing; build it with new UnifyUiConfig.Builder().build(context).
package com.netease.nis.quicklogin.helper;

import android.content.Context;

public class UnifyUiConfig {
    private UnifyUiConfig() {
    }

    public static class Builder {
        public UnifyUiConfig build(Context context) {
            return new UnifyUiConfig();
        }
    }
}
