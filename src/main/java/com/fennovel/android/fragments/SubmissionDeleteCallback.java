/*
 * Retrofit callback for deleting one submission. Success shows a confirmation snackbar if the
 * fragment is attached. Failure reinserts the captured submission at its captured adapter position
 * and shows an error snackbar.
 */
package com.fennovel.android.fragments;

import com.fennovel.android.R;
import com.fennovel.android.api.submissions.Submission;
import com.fennovel.android.util.frontend.RMStyle;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

final class SubmissionDeleteCallback implements Callback {
    final SubmissionsListFragment fragment;
    final Submission submission;
    final int position;

    SubmissionDeleteCallback(SubmissionsListFragment fragment, int position, Submission submission) {
        this.fragment = fragment;
        this.position = position;
        this.submission = submission;
    }

    @Override // retrofit.Callback
    public final void success(Object obj, Response response) {
        if (this.fragment.isAdded()) {
            RMStyle.RMSnackBar(this.fragment.getActivity().findViewById(android.R.id.content), R.string.submission_delete_success, RMStyle.RMSnackbarStyle.CONFIRM).show();
        }
    }

    @Override // retrofit.Callback
    public final void failure(RetrofitError error) {
        // The item is reinserted even when the fragment is detached, so the adapter gets it back
        // regardless. Only the snackbar needs an attached fragment and its activity.
        this.fragment.submissionsAdapter.insertItem(this.position, this.submission);
        if (this.fragment.isAdded()) {
            RMStyle.RMSnackBar(this.fragment.getActivity().findViewById(android.R.id.content), R.string.submission_delete_error, RMStyle.RMSnackbarStyle.ALERT).show();
        }
    }
}
