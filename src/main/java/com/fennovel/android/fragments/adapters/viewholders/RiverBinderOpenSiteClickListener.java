/*
 * Forwards a debounced tap to RiverViewHolder.openSite(). Quick repeat taps are filtered by the
 * base class before doClick is reached, and the tapped view is ignored.
 */
package com.fennovel.android.fragments.adapters.viewholders;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

final class RiverBinderOpenSiteClickListener extends DebouncingOnClickListener {
    final RiverViewHolder$$ViewBinder binder;
    final RiverViewHolder viewHolder;

    RiverBinderOpenSiteClickListener(RiverViewHolder$$ViewBinder binding, RiverViewHolder target) {
        super();
        binder = binding;
        viewHolder = target;
    }

    @Override
    public final void doClick(View view) {
        viewHolder.openSite();
    }
}
