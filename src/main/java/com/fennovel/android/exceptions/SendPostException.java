package com.fennovel.android.exceptions;

/**
 * A post that could not be sent, sent to the crash log.
 */
public class SendPostException extends Exception {

    public SendPostException(String message) {
        super(message);
    }
}
