/*
 * Opens an ad's link in the shared WebViewActivity, with the URL under "url" and ARG_HAS_TITLE set
 * to false.
 */
package com.jalnero.fasttopost.ui.advertise;

import android.app.Activity;
import android.content.Intent;

import com.jalnero.library_base.ui.webview.WebViewActivity;

/**
 * The page an ad links to.
 */
public class AdvertiseDetailActivity extends WebViewActivity {

    public static void start(Activity activity, String url) {
        Intent intent = new Intent(activity, AdvertiseDetailActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("ARG_HAS_TITLE", false);
        activity.startActivity(intent);
    }
}
