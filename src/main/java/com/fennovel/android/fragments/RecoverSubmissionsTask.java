/*
 * Background task that reads the submissions list cached under the fragment's cacheKey. In
 * onPostExecute it shows that list only if the adapter is still empty.
 */
package com.fennovel.android.fragments;

import com.fennovel.android.cache.ObjectDiskCacher;
import com.fennovel.android.util.AsyncTask;

import java.util.ArrayList;
import java.util.List;

final class RecoverSubmissionsTask extends AsyncTask {
    final SubmissionsListFragment fragment;

    RecoverSubmissionsTask(SubmissionsListFragment fragment) {
        this.fragment = fragment;
    }

    @Override // com.fennovel.android.util.AsyncTask
    protected final Object doInBackground(Object[] params) {
        Object storedObject = ObjectDiskCacher.recoverObject(this.fragment.cacheKey);
        // A missing cache entry becomes an empty list, so onPostExecute never receives null.
        return storedObject != null ? (List) storedObject : new ArrayList();
    }

    @Override // com.fennovel.android.util.AsyncTask
    protected final void onPostExecute(Object data) {
        List submissions = (List) data;
        // Skipping a non-empty adapter keeps items that are already shown from being replaced by
        // the cached copy.
        if (this.fragment.submissionsAdapter.getItemCount() <= 0) {
            if (this.fragment.filterMode == SubmissionsListFragment.FilterMode.TITLE_SEARCH) {
                this.fragment.filterByTitle(submissions);
            }
            this.fragment.submissionsAdapter.setData(submissions);
            // Setting hasMorePages makes the next SubmissionsLoadCallback success replace these
            // recovered items instead of appending to them.
            this.fragment.hasMorePages = true;
        }
        this.fragment.hideLoadingIndicators();
    }
}
