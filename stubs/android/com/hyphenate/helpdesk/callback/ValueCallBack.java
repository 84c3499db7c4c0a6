// Stand-in for the Easemob kefu SDK (not served here): result of a call that answers a value.
package com.hyphenate.helpdesk.callback;

public interface ValueCallBack<T> {
    void onSuccess(T value);

    void onError(int error, String errorMsg);
}
