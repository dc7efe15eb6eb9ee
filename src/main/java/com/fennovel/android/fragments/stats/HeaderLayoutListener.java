/*
 * Keeps a header row's title and progress views as tall as its layout, copying the layout's
 * measured height into their layout params after each global layout pass.
 */
package com.fennovel.android.fragments.stats;

import android.view.ViewTreeObserver;

    final class HeaderLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
        final StatsAdapter.ViewHolder holder;

        HeaderLayoutListener(final StatsAdapter.ViewHolder viewHolder) {
            holder = viewHolder;
        }

        @Override
        public final void onGlobalLayout() {
            holder.title.getLayoutParams().height = holder.mLayout.getMeasuredHeight();
            holder.mProgress.getLayoutParams().height = holder.mLayout.getMeasuredHeight();
        }
    }
