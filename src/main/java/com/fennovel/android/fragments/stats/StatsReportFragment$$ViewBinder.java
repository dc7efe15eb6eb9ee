/*
 * Binds the report fragment's list, loading text and progress bar from a layout to its public
 * fields, and clears them on unbind.
 */
package com.fennovel.android.fragments.stats;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.fennovel.android.R;
import com.fennovel.android.views.OffsetRecyclerView;

public class StatsReportFragment$$ViewBinder<T extends StatsReportFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is absent, and castView fails when the view has another
    // type. In both cases the quoted field name identifies which binding failed.
    view = finder.findRequiredView(source, R.id.recycler_view, "field 'mRecyclerView'");
    target.mRecyclerView = (OffsetRecyclerView) finder.castView(view, R.id.recycler_view, "field 'mRecyclerView'");
    view = finder.findRequiredView(source, R.id.textViewLoading, "field 'mTextviewLoading'");
    target.mTextviewLoading = (TextView) finder.castView(view, R.id.textViewLoading, "field 'mTextviewLoading'");
    view = finder.findRequiredView(source, R.id.progressBar, "field 'mProgressBar'");
    target.mProgressBar = (ProgressBar) finder.castView(view, R.id.progressBar, "field 'mProgressBar'");
  }

  @Override public void unbind(T target) {
    // Nulling the fields drops the references to the released views.
    target.mRecyclerView = null;
    target.mTextviewLoading = null;
    target.mProgressBar = null;
  }
}
