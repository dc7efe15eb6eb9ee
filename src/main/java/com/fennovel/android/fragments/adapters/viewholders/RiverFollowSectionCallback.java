/*
 * Reacts to the server's reply to a section follow. On success it logs a follow event labelled
 * with the section URL and sets the following flag directly. On failure it reverts through
 * setFollowing(false) and shows an alert snackbar.
 */
package com.fennovel.android.fragments.adapters.viewholders;

import android.app.Activity;

import com.fennovel.android.R;
import com.fennovel.android.util.frontend.RMStyle;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

final class RiverFollowSectionCallback implements Callback {
    final RiverViewHolder viewHolder;

    RiverFollowSectionCallback(RiverViewHolder holder) {
        this.viewHolder = holder;
    }

    @Override
    public final void success(Object o, Response response) {
        this.viewHolder.tracker.sendEvent("follow", "river_" + this.viewHolder.post.eventType, this.viewHolder.post.sectionUrl, null);
        this.viewHolder.following = true;
    }

    /**
     * The UI is reverted before the snackbar, whose lookup needs the holder's context to be an
     * Activity.
     */
    @Override
    public final void failure(RetrofitError error) {
        this.viewHolder.setFollowing(false);
        RMStyle.RMSnackBar(((Activity) this.viewHolder.context).findViewById(android.R.id.content), R.string.error_following_section, RMStyle.RMSnackbarStyle.ALERT).show();
    }
}
