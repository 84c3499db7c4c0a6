// Stand-in for AgentWeb 4.x (not served here): the WebView an AgentWeb made or was given.
package com.just.agentweb;

import android.webkit.WebView;

public interface WebCreator {
    WebView getWebView();
}
