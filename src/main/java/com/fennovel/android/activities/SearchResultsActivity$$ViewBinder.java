/*
 * Connects the search results screen's views to its fields. bind finds the loading indicators,
 * empty message, results list and refresh layout by id and assigns each to the activity's matching
 * field. unbind sets those fields back to null.
 */
package com.fennovel.android.activities;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.fennovel.android.R;
import com.fennovel.android.util.GeneralSwipeRefreshLayout;
import com.fennovel.android.views.OffsetRecyclerView;

public class SearchResultsActivity$$ViewBinder<T extends SearchResultsActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup is required: a missing id throws with the field named in the message, and
    // castView fails if the view is not of the field's type.
    view = finder.findRequiredView(source, R.id.progressBar, "field 'progressBar'");
    target.progressBar = finder.castView(view, R.id.progressBar, "field 'progressBar'");
    view = finder.findRequiredView(source, R.id.textViewLoading, "field 'textViewLoading'");
    target.textViewLoading = finder.castView(view, R.id.textViewLoading, "field 'textViewLoading'");
    view = finder.findRequiredView(source, R.id.emptyText, "field 'textViewEmpty'");
    target.textViewEmpty = finder.castView(view, R.id.emptyText, "field 'textViewEmpty'");
    view = finder.findRequiredView(source, R.id.bootstrap_recycler_view, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.bootstrap_recycler_view, "field 'recyclerView'");
    view = finder.findRequiredView(source, R.id.swipe_to_refresh, "field 'swipeRefreshLayout'");
    target.swipeRefreshLayout = finder.castView(view, R.id.swipe_to_refresh, "field 'swipeRefreshLayout'");
  }

  /**
   * Clearing the fields drops the activity's references to the views once they are no longer
   * needed.
   */
  @Override public void unbind(T target) {
    target.progressBar = null;
    target.textViewLoading = null;
    target.textViewEmpty = null;
    target.recyclerView = null;
    target.swipeRefreshLayout = null;
  }
}
