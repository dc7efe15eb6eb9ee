/*
 * Reports the result of removing a scheduled post from ScheduledPostsFragment. Success shows a
 * confirmation. Failure logs the error through Utils.printOrSendException, shows an alert and
 * reinserts the post so the list matches the server again.
 */
package com.fennovel.android.fragments;

import com.fennovel.android.R;
import com.fennovel.android.data.RebelBlocObject;
import com.fennovel.android.util.Utils;
import com.fennovel.android.util.frontend.RMStyle;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

final class RemovePostCallback implements Callback {
    final ScheduledPostsFragment fragment;
    /**
     * Index the post held before it was removed. Reinserting it needs this to be no larger than
     * the list size.
     */
    final int position;
    final RebelBlocObject item;

    RemovePostCallback(ScheduledPostsFragment fragment, int position, RebelBlocObject item) {
        this.fragment = fragment;
        this.position = position;
        this.item = item;
    }

    @Override
    public void success(Object o, Response response) {
        RMStyle.RMSnackBar(
                fragment.getActivity().findViewById(android.R.id.content),
                fragment.getString(R.string.remove_post_success),
                RMStyle.RMSnackbarStyle.CONFIRM
        ).show();
    }

    @Override
    public void failure(RetrofitError error) {
        Utils.printOrSendException(error);
        RMStyle.RMSnackBar(
                fragment.getActivity().findViewById(android.R.id.content),
                fragment.getString(R.string.remove_post_error),
                RMStyle.RMSnackbarStyle.ALERT
        ).show();
        // Put the removed post back where it was
        fragment.adapter.items.add(position, item);
        // Notifies the adapter after the insert so the restored row appears.
        fragment.adapter.notifyDataSetChanged();
    }
}
