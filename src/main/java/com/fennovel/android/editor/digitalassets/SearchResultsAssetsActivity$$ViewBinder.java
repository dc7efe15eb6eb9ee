/*
 * Connects the progress bar, loading and empty texts, recycler view and swipe layout of
 * SearchResultsAssetsActivity's layout to its public fields, and clears them on unbind.
 */
package com.fennovel.android.editor.digitalassets;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.fennovel.android.R;
import com.fennovel.android.util.GeneralSwipeRefreshLayout;
import com.fennovel.android.views.OffsetRecyclerView;

public class SearchResultsAssetsActivity$$ViewBinder<T extends SearchResultsAssetsActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails if the id is absent; castView then converts to the field's declared
    // type, with the field name labelling any error.
    view = finder.findRequiredView(source, R.id.progressBar, "field 'mProgressBar'");
    target.mProgressBar = finder.castView(view, R.id.progressBar, "field 'mProgressBar'");
    view = finder.findRequiredView(source, R.id.textViewLoading, "field 'mTextViewLoading'");
    target.mTextViewLoading = finder.castView(view, R.id.textViewLoading, "field 'mTextViewLoading'");
    view = finder.findRequiredView(source, R.id.emptyText, "field 'mTextViewEmpty'");
    target.mTextViewEmpty = finder.castView(view, R.id.emptyText, "field 'mTextViewEmpty'");
    view = finder.findRequiredView(source, R.id.bootstrap_recycler_view, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.bootstrap_recycler_view, "field 'mRecyclerView'");
    view = finder.findRequiredView(source, R.id.swipe_to_refresh, "field 'mSwipeRefreshLayout'");
    target.mSwipeRefreshLayout = finder.castView(view, R.id.swipe_to_refresh, "field 'mSwipeRefreshLayout'");
  }

  /**
   * Nulls the same five fields bind sets.
   */
  @Override public void unbind(T target) {
    target.mProgressBar = null;
    target.mTextViewLoading = null;
    target.mTextViewEmpty = null;
    target.mRecyclerView = null;
    target.mSwipeRefreshLayout = null;
  }
}
