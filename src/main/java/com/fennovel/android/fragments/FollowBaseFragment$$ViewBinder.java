/*
 * Assigns the progress bar, loading text, swipe-to-refresh container and recycler view of a follow
 * list layout to a FollowBaseFragment's fields. bind looks up and casts each view by id through
 * the ButterKnife Finder. unbind nulls the same four fields once the view is discarded.
 */
package com.fennovel.android.fragments;

import android.view.View;

import butterknife.ButterKnife;

import com.fennovel.android.R;

public class FollowBaseFragment$$ViewBinder<T extends FollowBaseFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.progressBar, "field 'mProgressBar'");
    target.mProgressBar = finder.castView(view, R.id.progressBar, "field 'mProgressBar'");
    view = finder.findRequiredView(source, R.id.textViewLoading, "field 'mTextviewLoading'");
    target.mTextviewLoading = finder.castView(view, R.id.textViewLoading, "field 'mTextviewLoading'");
    view = finder.findRequiredView(source, R.id.swipe_to_refresh, "field 'mSwipeRefreshLayout'");
    target.mSwipeRefreshLayout = finder.castView(view, R.id.swipe_to_refresh, "field 'mSwipeRefreshLayout'");
    view = finder.findRequiredView(source, R.id.recycler_view, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.recycler_view, "field 'mRecyclerView'");
  }

  /**
   * The fragment must not touch these fields between unbind and the next bind.
   */
  @Override public void unbind(T target) {
    target.mProgressBar = null;
    target.mTextviewLoading = null;
    target.mSwipeRefreshLayout = null;
    target.mRecyclerView = null;
  }
}
