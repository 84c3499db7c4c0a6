// Stand-in for AgentWeb 4.x (not served here): the WebView's share of its activity's life cycle.
package com.just.agentweb;

public interface WebLifeCycle {
    void onResume();

    void onPause();

    void onDestroy();
}
