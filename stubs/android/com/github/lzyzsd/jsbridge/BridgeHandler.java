// Stand-in for lzyzsd's JsBridge (not served here): native code a page calls by name.
package com.github.lzyzsd.jsbridge;

public interface BridgeHandler {
    /** data: what the page sent; function: answers the page's callback. */
    void handler(String data, CallBackFunction function);
}
