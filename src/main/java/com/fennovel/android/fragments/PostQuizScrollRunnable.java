package com.fennovel.android.fragments;

import butterknife.ButterKnife;

import com.fennovel.android.R;
import com.fennovel.android.views.MyScrollView;

/**
 * Finds the scroll view in the activity on every run. It scrolls to y = delta plus the fragment's
 * content height, with x fixed at 0.
 */
final class PostQuizScrollRunnable implements Runnable {
  final int delta;
  
  final PostQuizFragment fragment;
  
  PostQuizScrollRunnable(PostQuizFragment fragment, int delta) {
    this.fragment = fragment;
    this.delta = delta;
  }
  
  @Override
  public final void run() {
    ((MyScrollView)ButterKnife.findById(this.fragment.getActivity(), R.id.scrollView)).smoothScrollTo(0, this.delta + 
        this.fragment.getContentHeight());
  }
}
