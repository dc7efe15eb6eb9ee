/*
 * Applies a site follow status reply. On success, the body is cast to FollowSiteResponse,
 * followButton is re-enabled, and result.status is shown through setFollowing.
 */
package com.fennovel.android.fragments.adapters.viewholders;

import com.fennovel.android.api.site.FollowSiteResponse;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

final class RiverSiteFollowResultCallback implements Callback {
    final RiverViewHolder viewHolder;

    RiverSiteFollowResultCallback(RiverViewHolder holder) {
        this.viewHolder = holder;
    }

    @Override
    public final void success(Object body, Response response) {
        FollowSiteResponse result = (FollowSiteResponse) body;
        this.viewHolder.followButton.setEnabled(true);
        this.viewHolder.setFollowing(result.status);
    }

    /**
     * Failure only clears the following flag. The button's enabled state and display are left as
     * they were.
     */
    @Override
    public final void failure(RetrofitError retrofitError) {
        this.viewHolder.following = false;
    }
}
