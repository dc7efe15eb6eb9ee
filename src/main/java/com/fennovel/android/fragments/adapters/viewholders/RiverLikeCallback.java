/*
 * Completes a like request for a river post. Success logs a like event keyed by the post permalink
 * and sets liked. Failure undoes the liked appearance.
 */
package com.fennovel.android.fragments.adapters.viewholders;

import com.fennovel.android.R;
import com.fennovel.android.util.frontend.RMStyle;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

final class RiverLikeCallback implements Callback {
    final RiverViewHolder viewHolder;

    RiverLikeCallback(RiverViewHolder holder) {
        this.viewHolder = holder;
    }

    @Override
    public final void success(Object o, Response response) {
        this.viewHolder.tracker.sendEvent("like", "river_" + this.viewHolder.post.eventType, this.viewHolder.post.postPermalink, null);
        this.viewHolder.liked = true;
    }

    /**
     * On failure the steps run in order: an alert on the root view, the button text and icon back
     * to the unliked pair, liked cleared, then actionListener told that this post id is not liked.
     */
    @Override
    public final void failure(RetrofitError error) {
        RMStyle.RMSnackBar(this.viewHolder.root, "Error when marking as like on server", RMStyle.RMSnackbarStyle.ALERT).show();
        this.viewHolder.btnLike.setText(R.string.like);
        this.viewHolder.btnLike.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_action_like_river, 0, 0, 0);
        this.viewHolder.liked = false;
        this.viewHolder.actionListener.onPostLiked(viewHolder.post.id, false);
    }
}
