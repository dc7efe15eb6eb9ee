/*
 * Handles the reply to an unfollow-section request. Success records the position as not followed
 * in followStates; failure sets the button back to following and shows an error snackbar.
 */
package com.fennovel.android.fragments;

import com.fennovel.android.R;
import com.fennovel.android.util.frontend.RMStyle;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

final class UnfollowSectionCallback implements Callback {

        final DraftsFragment fragment;
        final int position;

        UnfollowSectionCallback(DraftsFragment fragment, int position) {
            this.fragment = fragment;
            this.position = position;
        }

        @Override
        public void success(Object o, Response response) {
            fragment.followStates.put(position, false);
        }

        @Override
        public void failure(RetrofitError retrofitError) {

            // The rollback and the snackbar need the fragment's views and activity, so they are
            // skipped once it is detached.
            if (fragment.isAdded()) {
                fragment.setFollowState(true);
                RMStyle.RMSnackBar(fragment.getActivity().findViewById(
                        android.R.id.content), R.string.error_unfollowing_section, RMStyle.RMSnackbarStyle.ALERT).show();
            }
        }
    }
