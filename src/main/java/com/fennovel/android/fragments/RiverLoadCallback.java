/*
 * Callback for the river posts request that RiverLoader starts. On success, it schedules the next
 * new-posts check, ends the first-load state and, while the fragment is added, caches full reloads
 * and applies the list. On failure, while the fragment is added, it ends the refresh, starts a
 * session check on the thread pool and may show a snackbar.
 */
package com.fennovel.android.fragments;

import com.fennovel.android.R;
import com.fennovel.android.async.CheckSessionAsync;
import com.fennovel.android.util.AsyncTask;
import com.fennovel.android.util.frontend.RMStyle;

import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

final class RiverLoadCallback implements Callback {
	final RiverLoader parent;

	RiverLoadCallback(RiverLoader parent) {
		this.parent = parent;
	}

	@Override
	public final void failure(RetrofitError error) {
		if (this.parent.fragment.isAdded()) {
			this.parent.fragment.dataRefreshed();
			new CheckSessionAsync(this.parent.fragment.getActivity()).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
			// showConnectionProblem lets the fragment suppress the snackbar while the refresh
			// still ends and the session is still checked.
			if (this.parent.fragment.showConnectionProblem)
				RMStyle.RMSnackBar(this.parent.fragment.getActivity().findViewById(android.R.id.content), this.parent.fragment.getString(R.string.connection_problem), RMStyle.RMSnackbarStyle.ALERT).show();
		}
	}

	@Override
	public final void success(Object r, Response response) {
		List list = (List) r;
		// scheduleNewPostsCheck and the isFirstLoad reset run even when detached; only the UI steps
		// are guarded.
		this.parent.fragment.scheduleNewPostsCheck();
		this.parent.fragment.isFirstLoad = false;
		if (this.parent.fragment.isAdded()) {
			// Only full reloads go through storeInCache; pages appended by loadMore skip it.
			if (!this.parent.fragment.loadMore)
				this.parent.fragment.storeInCache(list);
			this.parent.fragment.applyData(list);
		}
	}
}
