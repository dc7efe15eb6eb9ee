/*
 * Applies a freshly loaded page of draft posts to the drafts fragment's adapter and hides every
 * loading indicator. pendingRefresh chooses between replacing the adapter contents and appending a
 * further page, and it is cleared once that page is handled.
 */
package com.fennovel.android.fragments;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

final class DraftsUiUpdater
  implements Runnable
{
  final DraftsFragment draftsFragment;
  final List posts;
  
  DraftsUiUpdater(DraftsFragment fragment, List posts)
  {
    this.draftsFragment = fragment;
    this.posts = posts;
  }
  
  public final void run()
  {
    // posts must be non-null, because size() is read before anything else.
    if (this.posts.size() == 0)
    {
      this.draftsFragment.mProgressBar.setVisibility(View.GONE);
      this.draftsFragment.mSwipeRefreshLayout.setRefreshing(false);
      this.draftsFragment.mTextviewLoading.setVisibility(View.GONE);
      // An empty next page leaves the current items in place and only clears the flag; an empty
      // first load sets the adapter to a new empty list.
      if (this.draftsFragment.pendingRefresh) {
        this.draftsFragment.pendingRefresh = false;
      } else {
        this.draftsFragment.adapter.setData(new ArrayList());
      }
    }
    else
    {
      if (!this.draftsFragment.pendingRefresh) {
        this.draftsFragment.adapter.setData(this.posts);
      } else {
        // Next page: append instead of replacing
        this.draftsFragment.adapter.addItems(this.posts);
        this.draftsFragment.pendingRefresh = false;
      }
      // Progress, loading text and swipe spinner are hidden in both branches.
      this.draftsFragment.mProgressBar.setVisibility(View.GONE);
      this.draftsFragment.mTextviewLoading.setVisibility(View.GONE);
      this.draftsFragment.mSwipeRefreshLayout.setRefreshing(false);
    }
  }
}
