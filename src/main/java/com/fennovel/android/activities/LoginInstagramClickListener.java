/*
 * Click handler the Login binder attaches for Instagram login. It drops rapid repeat taps as a
 * DebouncingOnClickListener and forwards clicks to instagramLoginButton.
 */
package com.fennovel.android.activities;

import butterknife.internal.DebouncingOnClickListener;

final class LoginInstagramClickListener extends DebouncingOnClickListener {
    final Login$$ViewBinder binder;
    final Login target;

    LoginInstagramClickListener(Login$$ViewBinder binder, Login target)
    {
        super();
        this.binder = binder;
        this.target = target;
        return;
    }

    @Override
    public void doClick(android.view.View view)
    {
        this.target.instagramLoginButton();
        return;
    }
}
