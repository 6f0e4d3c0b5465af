/*
 * Checked subtype of DetException, so a catch for DetException also takes it. Its constructors
 * pass through, and the suppression and stack-trace variant is protected.
 */
package com.alvovia.datasong.client.plus.exception;

public class DetSaveValidatorException extends DetException {
    public DetSaveValidatorException() {
    }

    public DetSaveValidatorException(String message) {
        super(message);
    }

    public DetSaveValidatorException(String message, Throwable cause) {
        super(message, cause);
    }

    public DetSaveValidatorException(Throwable cause) {
        super(cause);
    }

    protected DetSaveValidatorException(String message, Throwable cause, boolean enableSuppression, boolean writableStackTrace) {
        super(message, cause, enableSuppression, writableStackTrace);
    }
}
