/*
 * Connects BookmarksFragment's four view fields to views under source. bind finds each id with
 * findRequiredView, which fails with the given field description when the view is absent, then
 * casts the view to the field's type. unbind sets the same four fields back to null so the
 * fragment stops holding the views.
 */
package com.fennovel.android.bookmarks;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.fennovel.android.R;
import com.fennovel.android.views.OffsetRecyclerView;

public class BookmarksFragment$$ViewBinder<T extends BookmarksFragment> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.progressBar, "field 'mProgressBar'");
        target.mProgressBar = (ProgressBar) finder.castView(view, R.id.progressBar, "field 'mProgressBar'");
        view = finder.findRequiredView(source, R.id.textViewLoading, "field 'mTextviewLoading'");
        target.mTextviewLoading = (TextView) finder.castView(view, R.id.textViewLoading, "field 'mTextviewLoading'");
        view = finder.findRequiredView(source, R.id.bootstrap_recycler_view, "field 'mRecyclerView'");
        target.mRecyclerView = (OffsetRecyclerView) finder.castView(view, R.id.bootstrap_recycler_view, "field 'mRecyclerView'");
        view = finder.findRequiredView(source, R.id.emptyText, "field 'emptyText'");
        target.emptyText = (TextView) finder.castView(view, R.id.emptyText, "field 'emptyText'");
    }

    /**
     * Must null every field that bind sets, including any added later, so none keeps a stale view.
     */
    @Override public void unbind(T target) {
        target.mProgressBar = null;
        target.mTextviewLoading = null;
        target.mRecyclerView = null;
        target.emptyText = null;
    }
}
