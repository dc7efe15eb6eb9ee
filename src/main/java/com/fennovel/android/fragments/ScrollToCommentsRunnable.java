/*
 * Runnable that smoothly scrolls PermalinkFragment's scroll view to the left and top position of
 * the comments placeholder.
 */
package com.fennovel.android.fragments;

final class ScrollToCommentsRunnable implements Runnable {
    final PermalinkFragment fragment;

    ScrollToCommentsRunnable(PermalinkFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        this.fragment.view.scrollView.setSmoothScrollingEnabled(true);
        this.fragment.view.scrollView.smoothScrollTo(this.fragment.view.commentsPlaceholder.getLeft(), this.fragment.view.commentsPlaceholder.getTop());
    }
}
