/*
 * Runnable that redraws PermalinkFragment's section follow button from the current sectionFollowed
 * flag and the given title, then makes the button visible.
 */
package com.fennovel.android.fragments;

import android.view.View;

final class ShowFollowButtonRunnable implements Runnable {
    final String sectionTitle;
    final PermalinkFragment fragment;

    ShowFollowButtonRunnable(PermalinkFragment fragment, String sectionTitle) {
        this.fragment = fragment;
        this.sectionTitle = sectionTitle;
    }

    @Override
    public final void run() {
        // Once the fragment is detached, the button is left untouched.
        if (this.fragment.isAdded()) {
            this.fragment.setSectionFollowButton(this.fragment.sectionFollowed, this.sectionTitle);
            this.fragment.view.followSectionButton.setVisibility(View.VISIBLE);
        }
    }
}
