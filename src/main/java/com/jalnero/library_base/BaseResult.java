package com.jalnero.library_base;

/**
 * The answer of a background call: code 0 is success, with its data; else message says what failed.
 */
public class BaseResult {

    private final int code;
    private final String message;
    private final Object data;

    public BaseResult(int code, String message, Object data) {
        this.code = code;
        this.message = message;
        this.data = data;
    }

    public boolean isSucc() {
        return code == 0;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public Object getData() {
        return data;
    }
}
