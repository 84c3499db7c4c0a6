// Stand-in for lzyzsd's JsBridge (not served here): an answer to a page's call.
package com.github.lzyzsd.jsbridge;

public interface CallBackFunction {
    void onCallBack(String data);
}
