/*
 * Web-view screen for the feedback page: start() puts the page address and a title switch into the
 * launch intent, and the JavaScript bridge it installs is a NativeMethod bound to this activity.
 */
package com.jalnero.fasttopost.ui.home;

import android.content.Context;
import android.content.Intent;

import com.jalnero.fasttopost.util.NativeMethod;
import com.jalnero.library_base.ui.webview.WebViewActivity;
import com.jalnero.library_base.ui.webview.webjs.JsBridge;

public class FeedBackActivity extends WebViewActivity {
    public static void start(Context context, String url, boolean hasTitle, int feedFlag) {
        Intent intent = new Intent(context, FeedBackActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("ARG_HAS_TITLE", hasTitle);
        intent.setFlags(feedFlag);
        context.startActivity(intent);
    }

    @Override protected JsBridge createJsBridge() {
        return new NativeMethod(this);
    }
}
