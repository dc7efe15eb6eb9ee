/*
 * Binds the invite fragment's progress bar, empty-list layout and recycler view. Clicks on both
 * the Facebook and the Twitter share views go to the fragment's single share method. Every lookup
 * is required, so a layout missing any of these ids makes binding throw, and the quoted field or
 * method name appears in the message.
 */
package com.fennovel.android.fragments;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.fennovel.android.R;

public class InviteFragment$$ViewBinder<T extends com.fennovel.android.fragments.InviteFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.invite_progress_bar, "field 'mProgressBar'");
    target.mProgressBar = finder.castView(view, R.id.invite_progress_bar, "field 'mProgressBar'");
    view = finder.findRequiredView(source, R.id.invite_empty_list, "field 'mEmptyLayout'");
    target.mEmptyLayout = finder.castView(view, R.id.invite_empty_list, "field 'mEmptyLayout'");
    view = finder.findRequiredView(source, R.id.recycler_view, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.recycler_view, "field 'mRecyclerView'");
    view = finder.findRequiredView(source, R.id.facebook_share, "method 'share'");
    // The debouncing listener filters out rapid repeat clicks. It passes the clicked view on, so
    // share can tell which button was pressed.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        android.view.View v) {
        target.share(v);
      }
    });
    view = finder.findRequiredView(source, R.id.twitter_share, "method 'share'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        android.view.View v) {
        target.share(v);
      }
    });
  }

  /**
   * Only the fields are cleared here; the click listeners stay on the views.
   */
  @Override public void unbind(T target) {
    target.mProgressBar = null;
    target.mEmptyLayout = null;
    target.mRecyclerView = null;
  }
}
