package com.t.listener;

/**
 * Stand-in for the EskyfunSDK's payment callbacks.
 */
public interface PaymentListener {

    void setupHelperFailed();

    void paymentSuccess(String message);

    void paymentStart(String message);

    void paymentFailed(String message);

    void otherPaymentFinish();
}
