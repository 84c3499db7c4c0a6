/*
 * One method per outcome; onFailure's orderSn may be null.
 */
package com.jalnero.fasttopost.pay;

/**
 * How a payment ended.
 */
public interface PayCallback {
    void onOrderCreated(String orderSn);

    void onSuccess();

    void onFailure(int errorcode, String message, String orderSn);

    void onCancel();
}
