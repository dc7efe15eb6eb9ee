/*
 * Turns a debounced tap into FollowViewHolder.toggleFollow(). The base class rejects quick repeat
 * taps first, which keeps one burst of taps from flipping the follow state twice.
 */
package com.fennovel.android.fragments.adapters.viewholders;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

final class FollowToggleClickListener extends DebouncingOnClickListener {
    final FollowViewHolder$$ViewBinder binder;
    final FollowViewHolder viewHolder;

    FollowToggleClickListener(FollowViewHolder$$ViewBinder binding, FollowViewHolder target) {
        super();
        binder = binding;
        viewHolder = target;
    }

    @Override
    public final void doClick(View view) {
        viewHolder.toggleFollow();
    }
}
