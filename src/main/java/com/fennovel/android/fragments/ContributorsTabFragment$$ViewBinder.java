/*
 * Connects ContributorsTabFragment's five view fields to its inflated layout. bind looks up each
 * view by id through the Finder, which fails when a required view is absent and uses the quoted
 * field text in that message, then casts it to the field's type. unbind sets the same five fields
 * back to null so the fragment keeps no views after teardown.
 */
package com.fennovel.android.fragments;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.fennovel.android.R;
import com.fennovel.android.util.GeneralSwipeRefreshLayout;
import com.fennovel.android.views.OffsetRecyclerView;

public class ContributorsTabFragment$$ViewBinder<T extends com.fennovel.android.fragments.ContributorsTabFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.swipe_to_refresh, "field 'swipeRefreshLayout'");
    // The view with id swipe_to_refresh must be a GeneralSwipeRefreshLayout or a subclass, because
    // it is cast to that type.
    target.swipeRefreshLayout = finder.<GeneralSwipeRefreshLayout>castView(view, R.id.swipe_to_refresh, "field 'swipeRefreshLayout'");
    view = finder.findRequiredView(source, R.id.recycler_view, "field 'recyclerView'");
    target.recyclerView = finder.<OffsetRecyclerView>castView(view, R.id.recycler_view, "field 'recyclerView'");
    view = finder.findRequiredView(source, R.id.progressBar, "field 'progressBar'");
    target.progressBar = finder.<ProgressBar>castView(view, R.id.progressBar, "field 'progressBar'");
    view = finder.findRequiredView(source, R.id.textViewLoading, "field 'textViewLoading'");
    target.textViewLoading = finder.<TextView>castView(view, R.id.textViewLoading, "field 'textViewLoading'");
    view = finder.findRequiredView(source, R.id.emptyText, "field 'emptyText'");
    target.emptyText = finder.<TextView>castView(view, R.id.emptyText, "field 'emptyText'");
  }

  @Override
  public void unbind(T target) {
    target.swipeRefreshLayout = null;
    target.recyclerView = null;
    target.progressBar = null;
    target.textViewLoading = null;
    target.emptyText = null;
  }
}
