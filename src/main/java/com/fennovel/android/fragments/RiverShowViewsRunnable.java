/*
 * Switches the river screen from loading to content: it shows the recycler view, hides the
 * progress bar and loading text, and stops the swipe-refresh spinner.
 */
package com.fennovel.android.fragments;

import android.view.View;

final class RiverShowViewsRunnable implements Runnable {
  final RiverBaseFragment fragment;
  
  RiverShowViewsRunnable(RiverBaseFragment fragment) {
    this.fragment = fragment;
  }
  
  @Override
  public final void run() {
    // Must run on the UI thread.
    this.fragment.mRecyclerView.setVisibility(View.VISIBLE);
    this.fragment.mProgressBar.setVisibility(View.GONE);
    this.fragment.mTextviewLoading.setVisibility(View.GONE);
    this.fragment.mSwipeRefreshLayout.setRefreshing(false);
  }
}
