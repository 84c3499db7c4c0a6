package com.jalnero.library_common.util.handler;

import android.os.Message;

/**
 * Receives the answer of a background job as a Message (its obj carries the result).
 */
public interface MessageCallback {
    void onMessage(Message msg);
}
