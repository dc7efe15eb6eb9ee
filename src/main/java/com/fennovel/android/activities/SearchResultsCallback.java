/*
 * Callback for a search request in SearchResultsActivity. Success puts the results in the adapter,
 * hides loading and, for an empty list, shows the empty state. Failure logs the error, shows an
 * alert snackbar over the list and hides loading.
 */
package com.fennovel.android.activities;

import com.fennovel.android.R;

import java.util.List;

import retrofit.Callback;

final class SearchResultsCallback implements Callback {
    final SearchResultsActivity activity;
    final String query;

    SearchResultsCallback(SearchResultsActivity activity, String query)
    {
        super();
        this.activity = activity;
        this.query = query;
        return;
    }

    @Override
    public void failure(retrofit.RetrofitError error)
    {
        com.fennovel.android.util.Utils.printOrSendLog(new StringBuffer().append("Error while loading search results ").append(error.getMessage()).toString());
        com.fennovel.android.util.frontend.RMStyle.RMSnackBar(this.activity.recyclerView, this.activity.getString(R.string.connection_problem), com.fennovel.android.util.frontend.RMStyle.RMSnackbarStyle.ALERT).show();
        this.activity.hideLoading();
        return;
    }

    @Override
    public void success(Object result, retrofit.client.Response response)
    {
        // The raw callback makes this cast unchecked; the list holds whatever the request returns.
        List results = (List) result;
        this.activity.adapter.setData(results);
        this.activity.hideLoading();
        // An empty list is still handed to the adapter first. The empty state then names the query
        // this callback was built with.
        if (results.isEmpty()) {
            this.activity.showEmptyResults(this.query);
        }
        return;
    }
}
