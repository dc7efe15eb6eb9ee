/*
 * Delivers a search reply to SearchResultsAssetsActivity. Success passes the items to the adapter
 * and hides the loading indicator, and an empty list then shows the empty-results view for the
 * query this callback was built with; failure logs the error, shows a connection snackbar on the
 * recycler view and hides loading.
 */
package com.fennovel.android.editor.digitalassets;

import com.fennovel.android.R;
import com.fennovel.android.api.images.AssetResponse;
import com.fennovel.android.util.Utils;
import com.fennovel.android.util.frontend.RMStyle;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

final class SearchResultsCallback implements Callback {
    final SearchResultsAssetsActivity activity;
    final String query;

    SearchResultsCallback(SearchResultsAssetsActivity searchResultsAssetsActivity, String query) {
        this.activity = searchResultsAssetsActivity;
        this.query = query;
    }

    public final void success(Object obj, Response response) {
        AssetResponse assetResponse = (AssetResponse) obj;
        this.activity.adapter.setData(assetResponse.items);
        this.activity.hideLoading();
        // The empty check comes after setData, so an empty reply still reaches the adapter.
        if (assetResponse.items.isEmpty()) {
            this.activity.showEmptyResults(this.query);
        }
    }

    public final void failure(RetrofitError retrofitError) {
        Utils.printOrSendLog("Error while loading search results " + retrofitError.getMessage());
        RMStyle.RMSnackBar(this.activity.mRecyclerView, this.activity.getString(R.string.connection_problem), RMStyle.RMSnackbarStyle.ALERT).show();
        this.activity.hideLoading();
    }
}
