// Stand-in for lzyzsd's JsBridge (not served here): a WebView whose pages can call native handlers by
// name and get their answers back. The page side is a small script put into each finished page:
//   WebViewJavascriptBridge.callHandler(name, data, function (answer) { ... })
// sends {handlerName, data, callbackId} as "yy://call/<url-encoded JSON>" (through a hidden iframe, so the
// WebViewClient sees it); the handler's CallBackFunction answers through
// WebViewJavascriptBridge._handleMessageFromNative({responseId, responseData}). The script fires the
// document event "WebViewJavascriptBridgeReady" once it is in place.
package com.github.lzyzsd.jsbridge;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.Log;
import android.webkit.WebView;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

public class BridgeWebView extends WebView {

    static final String SCHEME = "yy://";
    private static final String CALL = SCHEME + "call/";
    private static final String TAG = "BridgeWebView";

    static final String BRIDGE_JS = "(function(){"
            + "if(window.WebViewJavascriptBridge){return;}"
            + "var callbacks={},seq=0;"
            + "window.WebViewJavascriptBridge={"
            + "callHandler:function(name,data,callback){"
            + "var id='cb_'+(++seq)+'_'+Date.now();if(callback){callbacks[id]=callback;}"
            + "if(typeof data!=='string'&&data!==undefined&&data!==null){data=JSON.stringify(data);}"
            + "var f=document.createElement('iframe');f.style.display='none';"
            + "f.src='" + CALL + "'+encodeURIComponent(JSON.stringify({handlerName:name,data:data,callbackId:id}));"
            + "document.documentElement.appendChild(f);"
            + "setTimeout(function(){f.parentNode.removeChild(f);},0);},"
            + "_handleMessageFromNative:function(m){var c=callbacks[m.responseId];"
            + "if(c){delete callbacks[m.responseId];c(m.responseData);}}};"
            + "var e=document.createEvent('Events');e.initEvent('WebViewJavascriptBridgeReady');"
            + "document.dispatchEvent(e);})();";

    private final Map<String, BridgeHandler> handlers = new HashMap<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public BridgeWebView(Context context) {
        super(context);
        init();
    }

    public BridgeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        getSettings().setJavaScriptEnabled(true);
        setWebViewClient(new BridgeWebViewClient(this));
    }

    public void registerHandler(String handlerName, BridgeHandler handler) {
        if (handler != null) handlers.put(handlerName, handler);
    }

    void injectBridge() {
        evaluateJavascript(BRIDGE_JS, null);
    }

    /** A page's call: runs the named handler; its answer goes back to the page's callback. */
    void handleMessage(String url) {
        if (!url.startsWith(CALL)) return;
        JSONObject message;
        try {
            message = new JSONObject(URLDecoder.decode(url.substring(CALL.length()), "UTF-8"));
        } catch (JSONException | UnsupportedEncodingException | IllegalArgumentException e) {
            Log.w(TAG, "unreadable bridge message: " + url, e);
            return;
        }
        String name = message.optString("handlerName");
        BridgeHandler handler = handlers.get(name);
        if (handler == null) {
            Log.w(TAG, "no handler registered for " + name);
            return;
        }
        String callbackId = message.optString("callbackId", null);
        String data = message.isNull("data") ? "" : message.optString("data");
        handler.handler(data, answer -> {
            if (callbackId == null) return;
            try {
                JSONObject response = new JSONObject().put("responseId", callbackId).put("responseData", answer);
                // a handler may answer from any thread; the page is reached from the main one
                mainHandler.post(() -> evaluateJavascript(
                        "WebViewJavascriptBridge._handleMessageFromNative(" + response + ");", null));
            } catch (JSONException e) {
                Log.w(TAG, "cannot answer " + name, e);
            }
        });
    }
}
