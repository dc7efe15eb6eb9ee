package com.fennovel.android.api.core;

import com.google.gson.annotations.Expose;

/**
 * Body of the e-mail sign-up. username also names the user's own site.
 */
public class SignupBody {

    /**
     * Whether the user accepted the terms and conditions.
     */
    @Expose
    public boolean terms;

    @Expose
    public String email;

    @Expose
    public String password;

    @Expose
    public String username;

    public SignupBody(boolean terms, String email, String password, String username) {
        this.terms = terms;
        this.email = email;
        this.password = password;
        this.username = username;
    }
}
