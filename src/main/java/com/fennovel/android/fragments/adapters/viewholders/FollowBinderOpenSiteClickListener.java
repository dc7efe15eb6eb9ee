/*
 * Routes a tap to FollowViewHolder.openSite(). The DebouncingOnClickListener base class decides
 * whether the tap is accepted, and only then calls doClick, so rapid repeat taps open nothing
 * extra.
 */
package com.fennovel.android.fragments.adapters.viewholders;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

final class FollowBinderOpenSiteClickListener extends DebouncingOnClickListener {
    final FollowViewHolder$$ViewBinder binder;
    final FollowViewHolder viewHolder;

    FollowBinderOpenSiteClickListener(FollowViewHolder$$ViewBinder binding, FollowViewHolder target) {
        super();
        binder = binding;
        viewHolder = target;
    }

    @Override
    public final void doClick(View view) {
        viewHolder.openSite();
    }
}
