/*
 * Applies the server's follow status for a site. On success, the body must be a
 * FollowSiteResponse; followButton is re-enabled, then setFollowing shows result.status.
 */
package com.fennovel.android.fragments.adapters.viewholders;

import com.fennovel.android.api.site.FollowSiteResponse;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

final class RiverSiteFollowStatusCallback implements Callback {
    final RiverViewHolder viewHolder;

    RiverSiteFollowStatusCallback(RiverViewHolder holder) {
        this.viewHolder = holder;
    }

    @Override
    public final void success(Object body, Response response) {
        FollowSiteResponse result = (FollowSiteResponse) body;
        this.viewHolder.followButton.setEnabled(true);
        this.viewHolder.setFollowing(result.status);
    }

    /**
     * Failure clears only the following flag. followButton is not re-enabled here.
     */
    @Override
    public final void failure(RetrofitError retrofitError) {
        this.viewHolder.following = false;
    }
}
