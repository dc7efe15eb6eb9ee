package com.fennovel.android.fragments.stats;

    final class ShowContentRunnable implements Runnable {
        final StatsReportFragment fragment;

        ShowContentRunnable(final StatsReportFragment reportFragment) {
            fragment = reportFragment;
        }

        @Override
        public final void run() {
            // Reveals the list and hides the progress bar and loading text. 0 is VISIBLE and 8 is
            // GONE.
            fragment.mRecyclerView.setVisibility(0);
            fragment.mProgressBar.setVisibility(8);
            fragment.mTextviewLoading.setVisibility(8);
        }
    }
