/*
 * Handles the reply to a follow-section request. Success records the position as followed in
 * followStates; failure sets the button back to not following and shows an error snackbar.
 */
package com.fennovel.android.fragments;

import com.fennovel.android.R;
import com.fennovel.android.util.frontend.RMStyle;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

final class FollowSectionCallback implements Callback {

        final DraftsFragment fragment;
        final int position;

        FollowSectionCallback(DraftsFragment fragment, int position) {
            this.fragment = fragment;
            this.position = position;
        }

        @Override
        public void success(Object o, Response response) {
            // Success doesn't touch the button, while failure rolls it back to false, so the
            // button already shows the followed state before the reply arrives.
            fragment.followStates.put(position, true);
        }

        @Override
        public void failure(RetrofitError retrofitError) {

            if (fragment.isAdded()) {
                fragment.setFollowState(false);
                RMStyle.RMSnackBar(fragment.getActivity().findViewById(
                        android.R.id.content), R.string.error_following_section, RMStyle.RMSnackbarStyle.ALERT).show();
            }
        }
    }
