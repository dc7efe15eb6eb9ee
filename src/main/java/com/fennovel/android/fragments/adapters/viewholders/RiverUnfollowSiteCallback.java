/*
 * Reacts to the server's reply to a site unfollow. Success logs an event labelled with the site
 * name, clears following, and removes the stored position from inlineLikes. Failure restores
 * setFollowing(true) and shows an alert snackbar.
 */
package com.fennovel.android.fragments.adapters.viewholders;

import android.app.Activity;

import com.fennovel.android.R;
import com.fennovel.android.util.frontend.RMStyle;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

final class RiverUnfollowSiteCallback implements Callback {
    final RiverViewHolder viewHolder;
    /**
     * The index passed to inlineLikes.removeFollowedSite once the unfollow succeeds.
     */
    final int position;

    RiverUnfollowSiteCallback(RiverViewHolder holder, int position) {
        this.viewHolder = holder;
        this.position = position;
    }

    @Override
    public final void success(Object o, Response response) {
        this.viewHolder.tracker.sendEvent("unfollow", "river_" + this.viewHolder.post.eventType, this.viewHolder.post.eventSiteName, null);
        this.viewHolder.following = false;
        viewHolder.inlineLikes.removeFollowedSite(position);
    }

    /**
     * The followed state is restored first. The snackbar lookup needs the holder's context to be
     * an Activity.
     */
    @Override
    public final void failure(RetrofitError retrofitError) {
        this.viewHolder.setFollowing(true);
        RMStyle.RMSnackBar(((Activity) this.viewHolder.context).findViewById(android.R.id.content), R.string.error_unfollowing_site, RMStyle.RMSnackbarStyle.ALERT).show();
    }
}
