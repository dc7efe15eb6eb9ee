/*
 * Click handler the Login binder attaches for Facebook login. It drops rapid repeat taps as a
 * DebouncingOnClickListener and forwards clicks to facebookLoginButton.
 */
package com.fennovel.android.activities;

import butterknife.internal.DebouncingOnClickListener;

final class LoginFacebookClickListener extends DebouncingOnClickListener {
    final Login$$ViewBinder binder;
    final Login target;

    LoginFacebookClickListener(Login$$ViewBinder binder, Login target)
    {
        super();
        this.binder = binder;
        this.target = target;
        return;
    }

    @Override
    public void doClick(android.view.View view)
    {
        this.target.facebookLoginButton();
        return;
    }
}
