/*
 * Runnable that, when run, smoothly scrolls the given fragment's comments list to the stored
 * position.
 */
package com.fennovel.android.fragments;

final class ScrollToPositionRunnable implements Runnable {
  final CommentsFragment.CommentsAdapter adapter;
  final CommentsFragment fragment;
  final int position;

  ScrollToPositionRunnable(CommentsFragment.CommentsAdapter adapter, CommentsFragment fragment, int position) {
    this.adapter = adapter;
    this.fragment = fragment;
    this.position = position;
  }

  @Override
  public final void run() {
    fragment.mCommentsList.smoothScrollToPosition(position);
  }
}
