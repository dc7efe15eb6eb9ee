/*
 * Retrofit callback for a page of submissions. On success it fills the adapter, hides the loading
 * indicators, clears both flags and caches the adapter's whole list through saveSubmissions. On
 * failure it logs the message, shows an alert if attached and clears isLoading.
 */
package com.fennovel.android.fragments;

import com.fennovel.android.R;
import com.fennovel.android.api.submissions.Submission;
import com.fennovel.android.api.submissions.SubmissionsResponse;
import com.fennovel.android.util.Utils;
import com.fennovel.android.util.frontend.RMStyle;

import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

final class SubmissionsLoadCallback implements Callback {
    final SubmissionsListFragment fragment;

    SubmissionsLoadCallback(SubmissionsListFragment fragment) {
        this.fragment = fragment;
    }

    @Override // retrofit.Callback
    public final void success(Object obj, Response response) {
        SubmissionsResponse submissionsResponse = (SubmissionsResponse) obj;
        List<Submission> submissions = submissionsResponse.getSubmissions();
        // While hasMorePages is true, the page replaces the adapter's contents. Once the flag is
        // cleared below, later pages are appended. For example, after RecoverSubmissionsTask sets
        // the flag, the first response replaces the recovered list and the next one appends to it.
        if (this.fragment.hasMorePages) {
            this.fragment.submissionsAdapter.setData(submissions);
        } else {
            this.fragment.submissionsAdapter.addItems(submissions);
        }
        this.fragment.hideLoadingIndicators();
        this.fragment.isLoading = false;
        this.fragment.hasMorePages = false;
        // Saving the adapter's items, rather than just this page, keeps every appended page in the
        // cache.
        this.fragment.saveSubmissions(this.fragment.submissionsAdapter.getItems());
    }

    @Override // retrofit.Callback
    public final void failure(RetrofitError error) {
        Utils.printOrSendLog("Error while loading submissions " + error.getMessage());
        if (this.fragment.isAdded()) {
            RMStyle.RMSnackBar(this.fragment.recyclerView, this.fragment.getString(R.string.connection_problem), RMStyle.RMSnackbarStyle.ALERT).show();
            this.fragment.hideLoadingIndicators();
        }
        // isLoading is cleared even when detached. Progress and snackbar need the fragment
        // attached.
        this.fragment.isLoading = false;
    }
}
