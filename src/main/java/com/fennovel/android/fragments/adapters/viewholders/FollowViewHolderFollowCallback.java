/*
 * Handles the server reply to a follow request made from a FollowViewHolder. Success is logged to
 * the holder's tracker. Failure shows an alert snackbar and puts the holder back to not followed.
 */
package com.fennovel.android.fragments.adapters.viewholders;

import android.app.Activity;

import com.fennovel.android.R;
import com.fennovel.android.util.frontend.RMStyle;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

final class FollowViewHolderFollowCallback implements Callback {
    final FollowViewHolder viewHolder;

    FollowViewHolderFollowCallback(FollowViewHolder holder) {
        this.viewHolder = holder;
    }

    /**
     * The event category comes from getFollowType() and the label from the site name.
     */
    @Override
    public final void success(Object o, Response response) {
        this.viewHolder.tracker.sendEvent("follow", this.viewHolder.getFollowType(), this.viewHolder.site.name, null);
    }

    /**
     * The holder's context must be an Activity, or the cast throws before any state is restored.
     */
    @Override
    public final void failure(RetrofitError retrofitError) {
        RMStyle.RMSnackBar(((Activity) this.viewHolder.context).findViewById(android.R.id.content), R.string.error_following_site, RMStyle.RMSnackbarStyle.ALERT).show();
        this.viewHolder.updateFollowState(false);
    }
}
