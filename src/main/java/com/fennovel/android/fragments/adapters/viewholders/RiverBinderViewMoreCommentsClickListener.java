/*
 * Sends a debounced tap to RiverViewHolder.viewMoreComments(). The base class drops rapid repeat
 * taps before doClick runs, so one burst of taps expands the comments once.
 */
package com.fennovel.android.fragments.adapters.viewholders;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

final class RiverBinderViewMoreCommentsClickListener extends DebouncingOnClickListener {
    final RiverViewHolder$$ViewBinder binder;
    final RiverViewHolder viewHolder;

    RiverBinderViewMoreCommentsClickListener(RiverViewHolder$$ViewBinder binding, RiverViewHolder target) {
        super();
        binder = binding;
        viewHolder = target;
    }

    @Override
    public final void doClick(View view) {
        viewHolder.viewMoreComments();
    }
}
