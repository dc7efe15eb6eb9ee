/*
 * Reacts to the server's reply to a section unfollow. Success logs an unfollow event labelled with
 * the section URL and clears the following flag directly. Failure restores the followed display
 * through setFollowing(true) and shows an alert snackbar.
 */
package com.fennovel.android.fragments.adapters.viewholders;

import android.app.Activity;

import com.fennovel.android.R;
import com.fennovel.android.util.frontend.RMStyle;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

final class RiverUnfollowSectionCallback implements Callback {
    final RiverViewHolder viewHolder;

    RiverUnfollowSectionCallback(RiverViewHolder holder) {
        this.viewHolder = holder;
    }

    @Override
    public final void success(Object o, Response response) {
        this.viewHolder.tracker.sendEvent("unfollow", "river_" + this.viewHolder.post.eventType, this.viewHolder.post.sectionUrl, null);
        this.viewHolder.following = false;
    }

    /**
     * The UI is restored before the snackbar. The context cast requires an Activity.
     */
    @Override
    public final void failure(RetrofitError retrofitError) {
        this.viewHolder.setFollowing(true);
        RMStyle.RMSnackBar(((Activity) this.viewHolder.context).findViewById(android.R.id.content), R.string.error_unfollowing_section, RMStyle.RMSnackbarStyle.ALERT).show();
    }
}
