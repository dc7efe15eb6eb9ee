package com.fennovel.android.exceptions;

/**
 * A failed social sign-in or an unexpected answer from the login server, sent to the crash log.
 */
public class LoginException extends Exception {

    public LoginException(String message) {
        super(message);
    }
}
