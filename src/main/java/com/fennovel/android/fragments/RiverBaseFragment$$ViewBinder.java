/*
 * Wires a RiverBaseFragment to its inflated layout: bind looks up five required views by id, casts
 * each one into the matching target field and attaches a click listener to the new-posts view,
 * while unbind clears those same fields so the fragment no longer holds the views.
 */
package com.fennovel.android.fragments;

import android.view.View;

import butterknife.ButterKnife;

import com.fennovel.android.R;

public class RiverBaseFragment$$ViewBinder<T extends com.fennovel.android.fragments.RiverBaseFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws when the id is absent from source, and the quoted text names the
    // field in that error.
    view = finder.findRequiredView(source, R.id.progressBar, "field 'mProgressBar'");
    target.mProgressBar = finder.castView(view, R.id.progressBar, "field 'mProgressBar'");
    view = finder.findRequiredView(source, R.id.recycler_view, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.recycler_view, "field 'mRecyclerView'");
    view = finder.findRequiredView(source, R.id.textViewLoading, "field 'mTextviewLoading'");
    target.mTextviewLoading = finder.castView(view, R.id.textViewLoading, "field 'mTextviewLoading'");
    view = finder.findRequiredView(source, R.id.new_posts, "field 'mNewPostsView' and method 'clickOnNewPost'");
    target.mNewPostsView = finder.castView(view, R.id.new_posts, "field 'mNewPostsView'");
    // The listener holds both this binder and the target; the lookup text above names
    // clickOnNewPost as the method bound to this view.
    view.setOnClickListener(
      new RiverNewPostClickListener(
        this, target)
    );
    view = finder.findRequiredView(source, R.id.swipe_to_refresh, "field 'mSwipeRefreshLayout'");
    target.mSwipeRefreshLayout = finder.castView(view, R.id.swipe_to_refresh, "field 'mSwipeRefreshLayout'");
  }

  @Override public void unbind(T target) {
    target.mProgressBar = null;
    target.mRecyclerView = null;
    target.mTextviewLoading = null;
    target.mNewPostsView = null;
    target.mSwipeRefreshLayout = null;
  }
}
