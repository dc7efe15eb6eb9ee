/*
 * Switches a stats report fragment from its loading state to showing its list. As a Runnable, the
 * switch can be posted and run later; it touches views, so it must run on the main thread.
 */
package com.fennovel.android.fragments.stats;

import android.view.View;

    final class ShowContentRunnable implements Runnable {
        final StatsReportFragment fragment;

        ShowContentRunnable(final StatsReportFragment reportFragment) {
            fragment = reportFragment;
        }

        @Override
        public final void run() {
            // Reveals the list and hides the progress bar and loading text.
            fragment.mRecyclerView.setVisibility(View.VISIBLE);
            fragment.mProgressBar.setVisibility(View.GONE);
            fragment.mTextviewLoading.setVisibility(View.GONE);
        }
    }
