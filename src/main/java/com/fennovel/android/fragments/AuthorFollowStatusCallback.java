/*
 * Retrofit callback that receives a FollowSiteResponse. It stores the status as
 * PermalinkFragment's authorFollowed flag and redraws the author follow button from it.
 */
package com.fennovel.android.fragments;

import com.fennovel.android.api.site.FollowSiteResponse;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

final class AuthorFollowStatusCallback implements Callback {
    final PermalinkFragment fragment;

    AuthorFollowStatusCallback(PermalinkFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void success(Object o, Response response) {
        FollowSiteResponse followSiteResponse = (FollowSiteResponse) o;
        // A reply that arrives after the fragment is detached changes neither the flag nor the
        // button.
        if (this.fragment.isAdded()) {
            this.fragment.authorFollowed = followSiteResponse.status;
            this.fragment.setAuthorFollowButton(this.fragment.authorFollowed);
        }
    }

    /**
     * Failures are ignored, so the flag and button keep their prior state.
     */
    @Override
    public final void failure(RetrofitError error) {
    }
}
