/*
 * Passes a debounced tap to RiverViewHolder.viewMoreComments(). The base class rejects rapid
 * repeats before doClick, so a burst of taps loads the extra comments once.
 */
package com.fennovel.android.fragments.adapters.viewholders;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

final class RiverHolderViewMoreCommentsClickListener extends DebouncingOnClickListener {
    final RiverViewHolder$$ViewBinder binder;
    final RiverViewHolder viewHolder;

    RiverHolderViewMoreCommentsClickListener(RiverViewHolder$$ViewBinder binding, RiverViewHolder target) {
        super();
        binder = binding;
        viewHolder = target;
    }

    @Override
    public final void doClick(View view) {
        viewHolder.viewMoreComments();
    }
}
