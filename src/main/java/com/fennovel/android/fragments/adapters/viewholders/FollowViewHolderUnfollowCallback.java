/*
 * Handles the server reply to an unfollow request from a FollowViewHolder. Success logs an
 * unfollow event to the tracker. Failure shows an alert snackbar and restores the holder to
 * followed.
 */
package com.fennovel.android.fragments.adapters.viewholders;

import android.app.Activity;

import com.fennovel.android.R;
import com.fennovel.android.util.frontend.RMStyle;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

final class FollowViewHolderUnfollowCallback implements Callback {
    final FollowViewHolder viewHolder;

    FollowViewHolderUnfollowCallback(FollowViewHolder holder) {
        this.viewHolder = holder;
    }

    /**
     * Uses the same category and label as the follow event, so the two can be paired by site name.
     */
    @Override
    public final void success(Object o, Response response) {
        this.viewHolder.tracker.sendEvent("unfollow", this.viewHolder.getFollowType(), this.viewHolder.site.name, null);
    }

    @Override
    public final void failure(RetrofitError retrofitError) {
        RMStyle.RMSnackBar(((Activity) this.viewHolder.context).findViewById(android.R.id.content), R.string.error_unfollowing_site, RMStyle.RMSnackbarStyle.ALERT).show();
        this.viewHolder.updateFollowState(true);
    }
}
