/*
 * Runnable posted to the UI thread that puts a prepared drawable on the support action bar of the
 * subscriber's activity, and skips the call when that activity has no action bar.
 */
package com.fennovel.android.util;

import android.graphics.drawable.Drawable;
import android.support.v7.app.ActionBar;

final class ActionBarIconSetter implements Runnable {
    final ActionBarIconSubscriber parent;
    final Drawable icon;

    ActionBarIconSetter(final ActionBarIconSubscriber parent, final Drawable icon) {
        this.parent = parent;
        this.icon = icon;
    }

    @Override
    public final void run() {
        final ActionBar actionBar = parent.activity.getSupportActionBar();

        if (actionBar != null) {
            actionBar.setIcon(icon);
        }
    }
}
