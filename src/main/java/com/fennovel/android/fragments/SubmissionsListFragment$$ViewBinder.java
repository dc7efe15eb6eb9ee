/*
 * Connects the fragment's five list-screen view fields to views looked up by id in the given
 * source, and clears them again. bind looks up each id with findRequiredView, which raises an
 * error if the view is absent. It then casts the view to the field's type, so a layout missing any
 * of these ids fails at bind time rather than later. bind has to run before the fragment reads
 * these fields, and unbind afterwards when the views are released.
 */
package com.fennovel.android.fragments;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.fennovel.android.R;
import com.fennovel.android.util.GeneralSwipeRefreshLayout;
import com.fennovel.android.views.OffsetRecyclerView;

public class SubmissionsListFragment$$ViewBinder<T extends SubmissionsListFragment>
        implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        target.swipeRefreshLayout = (GeneralSwipeRefreshLayout) finder.castView(
                (View) finder.findRequiredView(source, R.id.swipe_to_refresh, "field 'swipeRefreshLayout'"),
                R.id.swipe_to_refresh, "field 'swipeRefreshLayout'");
        target.recyclerView = (OffsetRecyclerView) finder.castView(
                (View) finder.findRequiredView(source, R.id.recycler_view, "field 'recyclerView'"),
                R.id.recycler_view, "field 'recyclerView'");
        target.progressBar = (ProgressBar) finder.castView(
                (View) finder.findRequiredView(source, R.id.progressBar, "field 'progressBar'"),
                R.id.progressBar, "field 'progressBar'");
        target.textViewLoading = (TextView) finder.castView(
                (View) finder.findRequiredView(source, R.id.textViewLoading, "field 'textViewLoading'"),
                R.id.textViewLoading, "field 'textViewLoading'");
        target.emptyText = (TextView) finder.castView(
                (View) finder.findRequiredView(source, R.id.emptyText, "field 'emptyText'"),
                R.id.emptyText, "field 'emptyText'");
    }

    @Override
    public void unbind(T target) {
        // Nulling the fields drops the fragment's references to the old view tree, so it does not
        // keep destroyed views alive while the fragment instance survives.
        target.swipeRefreshLayout = null;
        target.recyclerView = null;
        target.progressBar = null;
        target.textViewLoading = null;
        target.emptyText = null;
    }
}
