/*
 * Sends a debounced tap to RiverViewHolder.openPermalink(). The DebouncingOnClickListener base
 * rejects rapid repeats first, so a burst of taps triggers the permalink action only once.
 */
package com.fennovel.android.fragments.adapters.viewholders;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

final class RiverBinderPermalinkClickListener extends DebouncingOnClickListener {
    final RiverViewHolder$$ViewBinder binder;
    final RiverViewHolder viewHolder;

    RiverBinderPermalinkClickListener(RiverViewHolder$$ViewBinder binding, RiverViewHolder target) {
        super();
        binder = binding;
        viewHolder = target;
    }

    @Override
    public final void doClick(View view) {
        viewHolder.openPermalink();
    }
}
