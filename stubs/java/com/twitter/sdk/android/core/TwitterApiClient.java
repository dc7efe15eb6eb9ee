// Stand-in for the Twitter kit's REST client for one session: no network; hands out the stand-in
// statuses and favorites services.
package com.twitter.sdk.android.core;

import com.twitter.sdk.android.core.services.FavoriteService;
import com.twitter.sdk.android.core.services.StatusesService;

/**
 * API client for one session.
 */
public class TwitterApiClient {
    private final TwitterSession session;

    public TwitterApiClient(TwitterSession session) {
        this.session = session;
    }

    public StatusesService getStatusesService() {
        return new StatusesService();
    }

    public FavoriteService getFavoriteService() {
        return new FavoriteService();
    }
}
