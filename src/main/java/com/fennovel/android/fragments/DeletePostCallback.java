/*
 * Handles the server's answer to deleting a post from a BootstrapTabFragment list. Success shows a
 * confirmation snackbar. Failure puts the post back at its old index and shows an alert. Both
 * return early once the fragment is no longer added, because they reach into its activity's
 * content view.
 */
package com.fennovel.android.fragments;

import com.fennovel.android.R;
import com.fennovel.android.data.RebelBlocObject;
import com.fennovel.android.util.frontend.RMStyle;

import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

final class DeletePostCallback implements Callback {
    final BootstrapTabFragment fragment;
    /**
     * Index the post held before it was removed. When failure reinserts the post, the list must
     * hold at least this many items, or List.add throws.
     */
    final int position;
    final RebelBlocObject item;

    DeletePostCallback(BootstrapTabFragment fragment, int position, RebelBlocObject item) {
        this.fragment = fragment;
        this.position = position;
        this.item = item;
    }

    @Override
    public void success(Object o, Response response) {
        if (!fragment.isAdded())
            return;

        RMStyle.RMSnackBar(
                fragment.getActivity().findViewById(android.R.id.content),
                R.string.post_deleted,
                RMStyle.RMSnackbarStyle.CONFIRM
        ).show();
    }

    @Override
    public void failure(RetrofitError error) {
        if (!fragment.isAdded())
            return;

        // Put the removed post back where it was
        List<RebelBlocObject> items = fragment.bootstrapAdapter.getItems();
        // For example, a post removed from index 3 goes back to 3, and every later item moves down
        // one place again.
        items.add(position, item);
        fragment.bootstrapAdapter.setData(items);

        RMStyle.RMSnackBar(
                fragment.getActivity().findViewById(android.R.id.content),
                "Error deleting post",
                RMStyle.RMSnackbarStyle.ALERT
        ).show();
    }
}
