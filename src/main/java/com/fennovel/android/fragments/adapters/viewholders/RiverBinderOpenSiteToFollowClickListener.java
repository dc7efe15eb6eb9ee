/*
 * Sends a debounced tap to RiverViewHolder.openSiteToFollow(). The base class filters quick repeat
 * taps before doClick runs, so one burst of taps opens the site once.
 */
package com.fennovel.android.fragments.adapters.viewholders;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

final class RiverBinderOpenSiteToFollowClickListener extends DebouncingOnClickListener {
    final RiverViewHolder$$ViewBinder binder;
    final RiverViewHolder viewHolder;

    RiverBinderOpenSiteToFollowClickListener(RiverViewHolder$$ViewBinder binding, RiverViewHolder target) {
        super();
        binder = binding;
        viewHolder = target;
    }

    @Override
    public final void doClick(View view) {
        viewHolder.openSiteToFollow();
    }
}
