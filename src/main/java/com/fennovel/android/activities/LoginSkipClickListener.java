/*
 * Click handler the Login binder attaches to the skip control. It drops rapid repeat taps as a
 * DebouncingOnClickListener and forwards clicks to Login.skip.
 */
package com.fennovel.android.activities;

import butterknife.internal.DebouncingOnClickListener;

final class LoginSkipClickListener extends DebouncingOnClickListener {
    final Login$$ViewBinder binder;
    final Login target;

    LoginSkipClickListener(Login$$ViewBinder binder, Login target)
    {
        super();
        this.binder = binder;
        this.target = target;
        return;
    }

    @Override
    public void doClick(android.view.View view)
    {
        this.target.skip();
        return;
    }
}
