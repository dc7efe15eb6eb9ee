/*
 * Background task that writes the given submissions list to disk under the fragment's cacheKey,
 * the key RecoverSubmissionsTask reads back. It returns null, so there is nothing to post.
 */
package com.fennovel.android.fragments;

import com.fennovel.android.cache.ObjectDiskCacher;
import com.fennovel.android.util.AsyncTask;

import java.util.List;

final class StoreSubmissionsTask extends AsyncTask {
    final SubmissionsListFragment fragment;
    final List submissions;

    StoreSubmissionsTask(SubmissionsListFragment fragment, List submissions) {
        this.fragment = fragment;
        this.submissions = submissions;
    }

    @Override // com.fennovel.android.util.AsyncTask
    protected final Object doInBackground(Object[] params) {
        ObjectDiskCacher.storeObject(this.submissions, this.fragment.cacheKey);
        return null;
    }
}
