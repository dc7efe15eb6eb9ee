/*
 * Completes an unlike request for a river post. Success logs an unlike event keyed by the post
 * permalink and clears liked. Failure restores the liked appearance.
 */
package com.fennovel.android.fragments.adapters.viewholders;

import com.fennovel.android.R;
import com.fennovel.android.util.frontend.RMStyle;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

final class RiverUnlikeCallback implements Callback {
    final RiverViewHolder viewHolder;

    RiverUnlikeCallback(RiverViewHolder holder) {
        this.viewHolder = holder;
    }

    @Override
    public final void success(Object o, Response response) {
        this.viewHolder.tracker.sendEvent("unlike", "river_" + this.viewHolder.post.eventType, this.viewHolder.post.postPermalink, null);
        this.viewHolder.liked = false;
    }

    /**
     * On failure the steps run in order: an alert on the root view, the button back to the liked
     * text and icon, liked set again, then actionListener told that this post id is liked, so its
     * record matches the button.
     */
    @Override
    public final void failure(RetrofitError error) {
        RMStyle.RMSnackBar(this.viewHolder.root, "Error when marking as unlike on server", RMStyle.RMSnackbarStyle.ALERT).show();
        this.viewHolder.btnLike.setText(R.string.liked);
        this.viewHolder.btnLike.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_action_like_river_on, 0, 0, 0);
        this.viewHolder.liked = true;
        this.viewHolder.actionListener.onPostLiked(viewHolder.post.id, true);
    }
}
