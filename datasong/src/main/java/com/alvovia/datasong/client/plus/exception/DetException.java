/*
 * Checked base exception for the client. Its constructors pass straight to Exception's, and the
 * proxies wrap any invocation failure in it.
 */
package com.alvovia.datasong.client.plus.exception;

public class DetException extends Exception {
    public DetException() {
    }

    public DetException(String message) {
        super(message);
    }

    public DetException(String message, Throwable cause) {
        super(message, cause);
    }

    public DetException(Throwable cause) {
        super(cause);
    }

    public DetException(String message, Throwable cause, boolean enableSuppression, boolean writableStackTrace) {
        super(message, cause, enableSuppression, writableStackTrace);
    }
}
