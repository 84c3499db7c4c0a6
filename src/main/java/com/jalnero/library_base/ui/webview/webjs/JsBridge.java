package com.jalnero.library_base.ui.webview.webjs;

import android.os.Handler;
import android.os.Looper;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.lang.annotation.Annotation;
import java.lang.reflect.Array;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * The page's way into the app. Attached to a web view as the JS interface "NativeApi", it takes
 * NativeApi.call(method, argsJson, callback): the @NativeApi method of that name runs on the main thread with
 * its parameters read by their @JsParam names from argsJson, and its answer goes back to the page as
 * callback(answerJson) - a NativeResult at once, an AsyncNativeResult when the method sends it. Methods that
 * return nothing answer nothing. An unknown method or a missing required parameter answers code 0.
 */
public class JsBridge {

    public static final String NAME = "NativeApi";

    private final Gson json = new Gson();
    private final Handler main = new Handler(Looper.getMainLooper());
    private WebView webView;

    public void attach(WebView webView) {
        this.webView = webView;
        webView.addJavascriptInterface(this, NAME);
    }

    @JavascriptInterface
    public void call(final String method, final String args, final String callback) {
        main.post(() -> invoke(method, args, callback));
    }

    private void invoke(String name, String args, String callback) {
        JsonObject params = args == null || args.isEmpty() ? new JsonObject() : JsonParser.parseString(args).getAsJsonObject();
        for (Method method : getClass().getMethods()) {
            if (!method.getName().equals(name) || !method.isAnnotationPresent(NativeApi.class)) {
                continue;
            }
            Class<?>[] types = method.getParameterTypes();
            Annotation[][] annotations = method.getParameterAnnotations();
            Object[] values = new Object[types.length];
            for (int i = 0; i < types.length; i++) {
                JsParam param = jsParam(annotations[i]);
                JsonElement value = param == null ? null : params.get(param.name());
                if (value == null || value.isJsonNull()) {
                    if (param == null || param.required()) {
                        answer(callback, failure("缺少参数: " + (param == null ? i : param.name())));
                        return;
                    }
                    values[i] = emptyValue(types[i]);
                } else {
                    values[i] = json.fromJson(value, param.type() != Object.class ? param.type() : types[i]);
                }
            }
            Object result;
            try {
                result = method.invoke(this, values);
            } catch (IllegalAccessException | InvocationTargetException e) {
                answer(callback, failure(String.valueOf(e.getCause() != null ? e.getCause() : e)));
                return;
            }
            if (result instanceof AsyncNativeResult) {
                ((AsyncNativeResult) result).function.bind(answer -> main.post(() -> answer(callback, answer)));
            } else if (result != null) {
                answer(callback, json.toJson(result));
            }
            return;
        }
        answer(callback, failure("没有这个方法: " + name));
    }

    private static JsParam jsParam(Annotation[] annotations) {
        for (Annotation annotation : annotations) {
            if (annotation instanceof JsParam) {
                return (JsParam) annotation;
            }
        }
        return null;
    }

    /** What a missing optional parameter is: null, or 0 / false for a primitive. */
    private static Object emptyValue(Class<?> type) {
        return type.isPrimitive() ? Array.get(Array.newInstance(type, 1), 0) : null;
    }

    private String failure(String message) {
        NativeResult<Object> result = new NativeResult<>();
        result.setCode(0);
        result.setMessage(message);
        return json.toJson(result);
    }

    private void answer(String callback, String answer) {
        if (webView != null && callback != null && !callback.isEmpty()) {
            webView.evaluateJavascript(callback + "(" + answer + ")", null);
        }
    }
}
