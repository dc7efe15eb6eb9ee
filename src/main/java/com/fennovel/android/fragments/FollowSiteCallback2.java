package com.fennovel.android.fragments;

import com.fennovel.android.api.site.FollowSiteResponse;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

final class FollowSiteCallback2 implements Callback {
    final PermalinkFragment this$0;

    FollowSiteCallback2(PermalinkFragment this$0) {
        this.this$0 = this$0;
    }

    @Override
    public final void success(Object o, Response response) {
        FollowSiteResponse followSiteResponse = (FollowSiteResponse) o;
        // Skips state and UI updates once the fragment is detached, because the response can
        // arrive after it leaves.
        if (this.this$0.isAdded()) {
            this.this$0.authorFollowed = followSiteResponse.status;
            this.this$0.setAuthorFollowButton(this.this$0.authorFollowed);
        }
    }

    /**
     * On failure, authorFollowed keeps its previous value.
     */
    @Override
    public final void failure(RetrofitError error) {
    }
}
