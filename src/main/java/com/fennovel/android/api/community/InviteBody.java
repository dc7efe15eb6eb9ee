package com.fennovel.android.api.community;

import com.google.gson.annotations.Expose;

/**
 * Body of an invitation sent by e-mail.
 */
public class InviteBody {

    @Expose
    public String email;

    public InviteBody(String email) {
        this.email = email;
    }
}
