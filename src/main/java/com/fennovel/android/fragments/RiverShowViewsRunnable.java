package com.fennovel.android.fragments;

final class RiverShowViewsRunnable implements Runnable {
  final RiverBaseFragment fragment;
  
  RiverShowViewsRunnable(RiverBaseFragment fragment) {
    this.fragment = fragment;
  }
  
  @Override
  public final void run() {
    // 0 is VISIBLE and 8 is GONE; must run on the UI thread.
    this.fragment.mRecyclerView.setVisibility(0);
    this.fragment.mProgressBar.setVisibility(8);
    this.fragment.mTextviewLoading.setVisibility(8);
    this.fragment.mSwipeRefreshLayout.setRefreshing(false);
  }
}
