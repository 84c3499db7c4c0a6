package com.jalnero.library_base.ui.webview.webjs;

/**
 * A @NativeApi method's answer to the page, sent to it as JSON: code (1 success, else the method says),
 * message and data.
 */
public class NativeResult<T> {

    private int code;
    private String message;
    private T data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
