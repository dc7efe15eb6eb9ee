/*
 * Applies a river list to the screen. It hides the loading views and, if the new-posts view is
 * visible, resets the count and collapses that view. It then replaces or appends adapter data
 * depending on loadMore and calls dataRefreshed.
 */
package com.fennovel.android.fragments;

import android.view.View;

import com.fennovel.android.util.frontend.EffectUtils;

import java.util.List;

final class RiverDataApplier implements Runnable {
	final RiverBaseFragment fragment;

	final List list;

	RiverDataApplier(RiverBaseFragment fragment, List list) {
		this.fragment = fragment;
		this.list = list;
	}

	@Override
	public final void run() {
		this.fragment.mProgressBar.setVisibility(View.GONE);
		this.fragment.mTextviewLoading.setVisibility(View.GONE);
		if (this.fragment.mNewPostsView.getVisibility() == View.VISIBLE) {
			this.fragment.resetNewPostsCount();
			EffectUtils.collapse(this.fragment.mNewPostsView);
		}
		// loadMore is cleared after an append, so the next apply defaults to a full replace.
		if (!this.fragment.loadMore) {
			this.fragment.mRiverAdapter.setData(this.list);
		} else {
			this.fragment.mRiverAdapter.addItems(this.list);
			this.fragment.loadMore = false;
		}
		this.fragment.dataRefreshed();
	}
}
