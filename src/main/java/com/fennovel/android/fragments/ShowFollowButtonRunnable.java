package com.fennovel.android.fragments;

import android.view.View;

final class ShowFollowButtonRunnable implements Runnable {
    final String val$sectionTitle;
    final PermalinkFragment this$0;

    ShowFollowButtonRunnable(PermalinkFragment this$0, String sectionTitle) {
        this.this$0 = this$0;
        this.val$sectionTitle = sectionTitle;
    }

    @Override
    public final void run() {
        // Skipped once detached. The button becomes visible only after its followed state and
        // title are applied.
        if (this.this$0.isAdded()) {
            this.this$0.setSectionFollowButton(this.this$0.sectionFollowed, this.val$sectionTitle);
            this.this$0.view.followSectionButton.setVisibility(View.VISIBLE);
        }
    }
}
