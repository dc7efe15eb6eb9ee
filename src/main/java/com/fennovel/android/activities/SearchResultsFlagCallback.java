/*
 * Sets SearchResultsActivity's paging flag from the Boolean returned by the request.
 */
package com.fennovel.android.activities;

import retrofit.Callback;

final class SearchResultsFlagCallback implements Callback {
    final SearchResultsActivity activity;

    SearchResultsFlagCallback(SearchResultsActivity activity)
    {
        super();
        this.activity = activity;
        return;
    }

    @Override
    public void failure(retrofit.RetrofitError error)
    {
        // Any failure turns paging off.
        this.activity.pagingEnabled = false;
        return;
    }

    @Override
    public void success(Object result, retrofit.client.Response response)
    {
        this.activity.pagingEnabled = (Boolean) result;
        return;
    }
}
