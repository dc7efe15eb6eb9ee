/*
 * Fills the scheduled-posts fragment's refresh layout, progress bar, info text and list fields
 * from its inflated view when ButterKnife binds it, and sets them back to null on unbind. bind
 * looks up each id in source through the finder and then casts it to the field's type, so a layout
 * missing one of these ids fails at bind time. unbind is meant to follow bind.
 */
package com.fennovel.android.fragments;

import android.view.View;

import butterknife.ButterKnife;

import com.fennovel.android.R;

/**
 * ScheduledPostsFragment ViewBinder.
 *
 */
public class ScheduledPostsFragment$$ViewBinder<T extends ScheduledPostsFragment> implements ButterKnife.ViewBinder<T>
{

    /**
     * Binds views.
     *
     * @param finder  The finder.
     * @param target  The target.
     * @param source  The source.
     */
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, final Object source) {
        View view;
        // The description string names the target field and only matters in the error raised when
        // the id cannot be found in source.
        view = finder.findRequiredView(source, R.id.refresh_layout, "field 'mRefreshLayout'");
        target.mRefreshLayout = finder.castView(view, R.id.refresh_layout, "field 'mRefreshLayout'");
        view = finder.findRequiredView(source, R.id.progress_bar, "field 'mProgressBar'");
        target.mProgressBar = finder.castView(view, R.id.progress_bar, "field 'mProgressBar'");
        view = finder.findRequiredView(source, R.id.info_view, "field 'mInfoView'");
        target.mInfoView = finder.castView(view, R.id.info_view, "field 'mInfoView'");
        view = finder.findRequiredView(source, R.id.recycler_view, "field 'mRecyclerView'");
        target.mRecyclerView = finder.castView(view, R.id.recycler_view, "field 'mRecyclerView'");
    }

    /**
     * Unbinds views.
     *
     * @param target  The target.
     */
    @Override
    public void unbind(final T target) {
        // After unbind the fragment holds no references to its old view hierarchy, and any use of
        // these fields throws NullPointerException until bind runs again.
        target.mRefreshLayout = null;
        target.mProgressBar = null;
        target.mInfoView = null;
        target.mRecyclerView = null;
    }
}
