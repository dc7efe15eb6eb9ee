package com.fennovel.android.fragments;

import com.fennovel.android.cache.ObjectDiskCacher;

import java.util.List;

final class RiverLoader implements Runnable {
	final RiverBaseFragment fragment;

	RiverLoader(RiverBaseFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void run() {
		// Stays 0 unless paging over a non-empty adapter; otherwise it is the last item's id, used
		// as the paging cursor.
		long lastId = 0L;
		if ((this.fragment.loadMore) && (this.fragment.mRiverAdapter.getItemCount() > 0)) {
			lastId = this.fragment.mRiverAdapter.getItemId(this.fragment.mRiverAdapter.getItemCount() - 1);
		}
		List list = null;
		// The cache is used on a first load into an empty adapter, or on a reload that is neither
		// forced nor paging.
		if (((this.fragment.isFirstLoad) && (this.fragment.mRiverAdapter.getItemCount() == 0))
				|| (!this.fragment.forceRefresh && (!this.fragment.loadMore))) {
			list = (List) ObjectDiskCacher.recoverObject(this.fragment.getCacheKey());
		}
		if ((list != null) && (list.size() > 0)) {
			this.fragment.isFirstLoad = false;
			this.fragment.applyData(list);
		}
		// Fetches when the cache had nothing or a refresh is forced. An empty non-null cached list
		// fetches nothing and applies nothing; a shown cache is followed by a check for newer items.
		if ((list == null) || (this.fragment.forceRefresh))
			this.fragment.getRiverPosts(lastId, new RiverLoadCallback(this));
		else {
			this.fragment.dataRefreshed();
			this.fragment.handler.post(this.fragment.counterState);
		}
	}
}
