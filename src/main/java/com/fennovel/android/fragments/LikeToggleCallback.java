package com.fennovel.android.fragments;

import com.fennovel.android.R;
import com.fennovel.android.util.frontend.RMStyle;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Completes a like or unlike of the post page's post. The page already shows the new state; a
 * failure puts the old one back.
 */
final class LikeToggleCallback implements Callback<Response> {
    final PermalinkFragment fragment;
    final boolean liked;

    LikeToggleCallback(PermalinkFragment fragment, boolean liked) {
        this.fragment = fragment;
        this.liked = liked;
    }

    @Override
    public final void success(Response response, Response rawResponse) {
        fragment.tracker.sendEvent(liked ? "like" : "unlike", "permalink_post", fragment.rebelBloc.getPost_url(), null);
    }

    @Override
    public final void failure(RetrofitError error) {
        fragment.liked = !liked;
        fragment.rebelBloc.setLiked(!liked);
        if (fragment.isAdded()) {
            RMStyle.RMSnackBar(fragment.getActivity().findViewById(android.R.id.content), R.string.reading_error_liking, RMStyle.RMSnackbarStyle.ALERT).show();
            fragment.updateLikeViews();
        }
    }
}
