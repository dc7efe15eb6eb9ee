/*
 * Sets the follow button's label and selected state from a Boolean, packaged as a Runnable for
 * posting to a thread.
 */
package com.fennovel.android.fragments;

import com.fennovel.android.R;

final class FollowSectionStateRunnable implements Runnable {

        final Boolean following;
        final DraftsFragment fragment;

        FollowSectionStateRunnable(DraftsFragment fragment, Boolean following) {
            this.fragment = fragment;
            this.following = following;
        }
        @Override
        public void run() {
            // following is unboxed here, so a null value throws a NullPointerException.
            if (following) {
                fragment.mFollowSectionButton.setText(fragment.getString(R.string.following));
            } else {
                fragment.mFollowSectionButton.setText(fragment.getString(R.string.follow));
            }
            fragment.mFollowSectionButton.setSelected(following);
        }
    }
