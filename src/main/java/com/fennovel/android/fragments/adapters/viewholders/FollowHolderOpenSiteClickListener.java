/*
 * Sends a debounced tap to FollowViewHolder.openSite(), the same action as the sibling open-site
 * listeners. The base class filters rapid repeats, and doClick ignores the view it is given.
 */
package com.fennovel.android.fragments.adapters.viewholders;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

final class FollowHolderOpenSiteClickListener extends DebouncingOnClickListener {
    final FollowViewHolder$$ViewBinder binder;
    final FollowViewHolder viewHolder;

    FollowHolderOpenSiteClickListener(FollowViewHolder$$ViewBinder binding, FollowViewHolder target) {
        super();
        binder = binding;
        viewHolder = target;
    }

    @Override
    public final void doClick(View view) {
        viewHolder.openSite();
    }
}
