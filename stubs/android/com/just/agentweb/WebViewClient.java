// Stand-in for AgentWeb 4.x (not served here): the WebViewClient an AgentWeb is given. Besides what a
// subclass adds, it drives the AgentWeb's progress bar and error page (subclasses call super in
// onPageStarted / onPageFinished) and keeps the page from opening other apps (OpenOtherPageWays.DISALLOW).
package com.just.agentweb;

import android.graphics.Bitmap;
import android.net.Uri;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;

public class WebViewClient extends android.webkit.WebViewClient {

    AgentWeb agentWeb;

    public WebViewClient() {
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return url != null && opensOtherApp(Uri.parse(url));
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        return opensOtherApp(request.getUrl());
    }

    /** true (= not loaded) for a link to another app while such links are disallowed. */
    private boolean opensOtherApp(Uri uri) {
        if (agentWeb == null || agentWeb.openOtherPageWays != DefaultWebClient.OpenOtherPageWays.DISALLOW) return false;
        String scheme = uri.getScheme();
        return scheme != null && !scheme.equalsIgnoreCase("http") && !scheme.equalsIgnoreCase("https")
                && !scheme.equalsIgnoreCase("file") && !scheme.equalsIgnoreCase("about")
                && !scheme.equalsIgnoreCase("data") && !scheme.equalsIgnoreCase("javascript");
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        if (agentWeb != null) agentWeb.onPageStarted();
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        if (agentWeb != null) agentWeb.onPageFinished();
    }

    /** Called for main-frame errors only (also on API 23+, through the default onReceivedError). */
    @SuppressWarnings("deprecation")
    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
        if (agentWeb != null) agentWeb.onMainFrameError();
    }
}
