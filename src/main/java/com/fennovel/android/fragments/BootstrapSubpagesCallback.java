/*
 * Completes a bootstrap request for a BootstrapTabFragment at a given position. On success it
 * passes the source list to onPostsLoaded and ends the refresh. For position 0 of a fragment whose
 * type is -194734, it also publishes the subpage list as a sticky EventBus event. On failure it
 * ends the refresh and shows a connection-problem snackbar if the user can see the fragment. Every
 * UI step waits for isAdded, but isRefreshing is always cleared.
 */
package com.fennovel.android.fragments;

import com.fennovel.android.R;
import com.fennovel.android.api.bootstrap_whitelabel.GetBootstrapResponse;
import com.fennovel.android.data.WhiteLabelHelper;
import com.fennovel.android.events.SubpagesUpdated;
import com.fennovel.android.events.SubpagesUpdatedTaps;
import com.fennovel.android.util.frontend.RMStyle;

import de.greenrobot.event.EventBus;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

final class BootstrapSubpagesCallback implements Callback<GetBootstrapResponse> {
    final BootstrapTabFragment fragment;
    final int position;

    BootstrapSubpagesCallback(BootstrapTabFragment fragment, int position) {
        this.fragment = fragment;
        this.position = position;
    }

    @Override
    public final void success(final GetBootstrapResponse bootstrapResponse, Response response) {
        fragment.isRefreshing = false;
        if (fragment.isAdded()) {
            // A load-more page only appends sources, so the whole response goes to cacheResponse
            // only on a fresh load.
            if (!fragment.loadMore) {
                fragment.cacheResponse(bootstrapResponse);
            }

            fragment.onPostsLoaded(bootstrapResponse.getSourceList());

            fragment.dataRefreshed();

            // Only position 0 of this type publishes subpages, so other positions and other types
            // never send subpage events.
            if (fragment.type == -194734 &&
                    this.position == 0) {
                // Section tabs take precedence: when hasSectionsTabs is true, the nav-drawer event
                // is skipped even if hasSubpagesInNavDrawer is also true. postSticky keeps the
                // last event, so subscribers that register later still receive it.
                if (WhiteLabelHelper.hasSectionsTabs()) {
                    EventBus.getDefault().postSticky(new SubpagesUpdatedTaps(bootstrapResponse.getSubpageList()));
                } else if (WhiteLabelHelper.hasSubpagesInNavDrawer()) {
                    // Besides the subpages, the drawer event carries the fragment's siteId and the
                    // current time in milliseconds.
                    EventBus.getDefault().postSticky(new SubpagesUpdated(fragment.siteId, System.currentTimeMillis(), bootstrapResponse.getSubpageList()));
                }
            }
        }
    }

    @Override
    public final void failure(RetrofitError error) {
        fragment.isRefreshing = false;

        if (fragment.isAdded()) {
            fragment.dataRefreshed();

            if (fragment.isUserVisible) {
                RMStyle.RMSnackBar(fragment.getActivity().findViewById(android.R.id.content), fragment.getString(R.string.connection_problem), RMStyle.RMSnackbarStyle.ALERT).show();
            }
        }
    }
}
