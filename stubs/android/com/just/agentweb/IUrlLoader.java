// Stand-in for AgentWeb 4.x (not served here): loads pages into an AgentWeb's WebView.
package com.just.agentweb;

public interface IUrlLoader {
    void loadUrl(String url);

    void reload();
}
