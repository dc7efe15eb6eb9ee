/*
 * Reacts to the server's reply to a site follow. Success logs an event labelled with the site
 * name, sets following, and registers the stored position with inlineLikes. Failure reverts
 * through setFollowing(false) and shows an alert snackbar.
 */
package com.fennovel.android.fragments.adapters.viewholders;

import android.app.Activity;

import com.fennovel.android.R;
import com.fennovel.android.util.frontend.RMStyle;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

final class RiverFollowSiteCallback implements Callback {
    final RiverViewHolder viewHolder;
    /**
     * The index passed to inlineLikes.addFollowedSite once the follow succeeds.
     */
    final int position;

    RiverFollowSiteCallback(RiverViewHolder holder, int position) {
        this.viewHolder = holder;
        this.position = position;
    }

    @Override
    public final void success(Object o, Response response) {
        this.viewHolder.tracker.sendEvent("follow", "river_" + this.viewHolder.post.eventType, this.viewHolder.post.eventSiteName, null);
        this.viewHolder.following = true;
        viewHolder.inlineLikes.addFollowedSite(position);
    }

    /**
     * The follow is reverted first. The context cast requires an Activity.
     */
    @Override
    public final void failure(RetrofitError error) {
        this.viewHolder.setFollowing(false);
        RMStyle.RMSnackBar(((Activity) this.viewHolder.context).findViewById(android.R.id.content), R.string.error_following_site, RMStyle.RMSnackbarStyle.ALERT).show();
    }
}
