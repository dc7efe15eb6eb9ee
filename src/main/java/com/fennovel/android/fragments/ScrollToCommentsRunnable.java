package com.fennovel.android.fragments;

final class ScrollToCommentsRunnable implements Runnable {
    final PermalinkFragment this$0;

    ScrollToCommentsRunnable(PermalinkFragment this$0) {
        this.this$0 = this$0;
    }

    @Override
    public final void run() {
        this.this$0.view.scrollView.setSmoothScrollingEnabled(true);
        // The placeholder's left and top are only meaningful after layout has placed it inside the
        // scroll view.
        this.this$0.view.scrollView.smoothScrollTo(this.this$0.view.commentsPlaceholder.getLeft(), this.this$0.view.commentsPlaceholder.getTop());
    }
}
