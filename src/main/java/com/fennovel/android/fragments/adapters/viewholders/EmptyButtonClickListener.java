/*
 * Debounced click listener that the empty-state binder attaches to the follow button; each
 * accepted click is handed to the holder it was built with.
 */
package com.fennovel.android.fragments.adapters.viewholders;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

final class EmptyButtonClickListener extends DebouncingOnClickListener {
                    EmptyButtonClickListener(FollowEmptyViewHolder$$ViewBinder binder, FollowEmptyViewHolder holder) {
                      this.binder = binder;
                      this.holder = holder;
                    }
                    private final FollowEmptyViewHolder$$ViewBinder binder;
                    private final FollowEmptyViewHolder holder;

                    @Override
                    public final void doClick(View view) {
                        // Runs FollowEmptyViewHolder.onButtonClick, which launches the site
                        // activity.
                        holder.onButtonClick();
                    }}
