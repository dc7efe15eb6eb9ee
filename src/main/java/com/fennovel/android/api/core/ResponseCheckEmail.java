package com.fennovel.android.api.core;

import com.google.gson.annotations.Expose;

/**
 * Reply of CoreServices.checkEmail. status is true when the e-mail is still free for a sign-up,
 * and stays null when the reply has no status.
 */
public class ResponseCheckEmail {

    @Expose
    public Boolean status;
}
