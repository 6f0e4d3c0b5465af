/*
 * A checked exception type named for transaction timeouts; it adds no state, and each constructor
 * passes its arguments unchanged to the matching Exception constructor.
 */
package com.alvovia.datasong.client.plus.transaction.exception;

/**
 * 事务超时异常
 */
public class TranscationTimeoutException extends Exception {

    public TranscationTimeoutException() {
    }

    public TranscationTimeoutException(String message) {
        super(message);
    }

    public TranscationTimeoutException(String message, Throwable cause) {
        super(message, cause);
    }

    public TranscationTimeoutException(Throwable cause) {
        super(cause);
    }

    /**
     * Passing false for either flag lets a caller skip recording suppressed exceptions or
     * capturing the stack trace.
     */
    public TranscationTimeoutException(String message, Throwable cause, boolean enableSuppression, boolean writableStackTrace) {
        super(message, cause, enableSuppression, writableStackTrace);
    }
}
