/*
 * A debounced click listener bound to FollowViewHolder.openSite(). The base class throttles repeat
 * taps, and the view passed to doClick is not used.
 */
package com.fennovel.android.fragments.adapters.viewholders;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

final class FollowViewOpenSiteClickListener extends DebouncingOnClickListener {
    final FollowViewHolder$$ViewBinder binder;
    final FollowViewHolder viewHolder;

    FollowViewOpenSiteClickListener(FollowViewHolder$$ViewBinder binding, FollowViewHolder target) {
        super();
        binder = binding;
        viewHolder = target;
    }

    @Override
    public final void doClick(View view) {
        viewHolder.openSite();
    }
}
