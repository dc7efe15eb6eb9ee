/*
 * Takes the server's follow status for a site, stores it in followStates under the given position
 * and updates the button to match. A failed request changes nothing.
 */
package com.fennovel.android.fragments;

import com.fennovel.android.api.site.FollowSiteResponse;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

final class FollowSiteCallback implements Callback {

        final DraftsFragment fragment;
        final int position;

        FollowSiteCallback(DraftsFragment fragment, int position) {
            this.fragment = fragment;
            this.position = position;
        }

        @Override
        public void success(Object o, Response response) {
            // Unlike the section callbacks, this one takes the state from the response rather than
            // assuming it from the request.
            FollowSiteResponse res = (FollowSiteResponse) o;
            fragment.followStates.put(position, res.status);
            fragment.setFollowState(res.status);
        }

        @Override
        public void failure(RetrofitError retrofitError) {
        }
    }
