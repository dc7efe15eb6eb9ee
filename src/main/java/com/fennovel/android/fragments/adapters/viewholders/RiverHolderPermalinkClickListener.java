/*
 * Passes a debounced tap to RiverViewHolder.openPermalink(). The DebouncingOnClickListener base
 * drops quick repeat taps before doClick runs, and the tapped view is not used.
 */
package com.fennovel.android.fragments.adapters.viewholders;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

final class RiverHolderPermalinkClickListener extends DebouncingOnClickListener {
    final RiverViewHolder$$ViewBinder binder;
    final RiverViewHolder viewHolder;

    RiverHolderPermalinkClickListener(RiverViewHolder$$ViewBinder binding, RiverViewHolder target) {
        super();
        binder = binding;
        viewHolder = target;
    }

    @Override
    public final void doClick(View view) {
        viewHolder.openPermalink();
    }
}
