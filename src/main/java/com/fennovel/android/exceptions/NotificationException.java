package com.fennovel.android.exceptions;

/**
 * A push message that can't be shown, sent to the crash log.
 */
public class NotificationException extends Exception {

    public NotificationException(String message) {
        super(message);
    }
}
