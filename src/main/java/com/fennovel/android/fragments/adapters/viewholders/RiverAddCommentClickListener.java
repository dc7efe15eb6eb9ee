/*
 * Forwards a debounced tap to RiverViewHolder.addComment(). The DebouncingOnClickListener base
 * drops rapid repeat taps before doClick runs, and the tapped view is ignored.
 */
package com.fennovel.android.fragments.adapters.viewholders;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

final class RiverAddCommentClickListener extends DebouncingOnClickListener {
    final RiverViewHolder$$ViewBinder binder;
    final RiverViewHolder viewHolder;

    RiverAddCommentClickListener(RiverViewHolder$$ViewBinder binding, RiverViewHolder target) {
        super();
        binder = binding;
        viewHolder = target;
    }

    @Override
    public final void doClick(View view) {
        viewHolder.addComment();
    }
}
