/*
 * Reports the result of freezing or unfreezing a post in a BootstrapTabFragment list. On success
 * it shows the matching confirmation, sets the adapter item at position to the requested frozen
 * state and redraws the list. On failure it only shows an alert and leaves the item unchanged.
 * Both paths return early when the fragment has no activity.
 */
package com.fennovel.android.fragments;

import com.fennovel.android.R;
import com.fennovel.android.util.frontend.RMStyle;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

final class FreezePostCallback implements Callback {
    final BootstrapTabFragment fragment;
    /**
     * True when the request froze the post and false when it defrosted it. This value picks both
     * the message shown and the flag written.
     */
    final boolean frozen;
    /**
     * Adapter index of the post. It must still point at the same item when the response arrives.
     */
    final int position;

    FreezePostCallback(BootstrapTabFragment fragment, boolean frozen, int position) {
        this.fragment = fragment;
        this.frozen = frozen;
        this.position = position;

    }

    @Override
    public void success(Object o, Response response) {
        if (fragment.getActivity() == null) {
            return;
        }
        if(frozen) {
            RMStyle.RMSnackBar(
                    fragment.getActivity().findViewById(android.R.id.content),
                    R.string.the_post_is_frozen,
                    RMStyle.RMSnackbarStyle.CONFIRM
            ).show();
            fragment.bootstrapAdapter.getItem(position).setFrozen(true);
        } else {
            RMStyle.RMSnackBar(
                    fragment.getActivity().findViewById(android.R.id.content),
                    R.string.defrosted,
                    RMStyle.RMSnackbarStyle.CONFIRM
            ).show();
            fragment.bootstrapAdapter.getItem(position).setFrozen(false);
        }
        // Redraws the list so the item's new frozen state shows.
        fragment.bootstrapAdapter.notifyDataSetChanged();
    }

    @Override
    public void failure(RetrofitError error) {
        if (fragment.getActivity() == null) {
            return;
        }
        RMStyle.RMSnackBar(
                fragment.getActivity().findViewById(android.R.id.content),
                R.string.error_while_freezing_on_server,
                RMStyle.RMSnackbarStyle.ALERT
        ).show();
    }
}
