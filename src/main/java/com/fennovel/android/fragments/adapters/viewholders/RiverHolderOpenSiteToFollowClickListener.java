/*
 * Passes a debounced tap to RiverViewHolder.openSiteToFollow(). The base class filters rapid
 * repeat taps before doClick, so a burst of taps opens the site only once.
 */
package com.fennovel.android.fragments.adapters.viewholders;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

final class RiverHolderOpenSiteToFollowClickListener extends DebouncingOnClickListener {
    final RiverViewHolder$$ViewBinder binder;
    final RiverViewHolder viewHolder;

    RiverHolderOpenSiteToFollowClickListener(RiverViewHolder$$ViewBinder binding, RiverViewHolder target) {
        super();
        binder = binding;
        viewHolder = target;
    }

    @Override
    public final void doClick(View view) {
        viewHolder.openSiteToFollow();
    }
}
