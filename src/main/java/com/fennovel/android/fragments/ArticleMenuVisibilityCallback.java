/*
 * Network callback that decides whether the article pager's stats menu item is shown: a server
 * answer is used as it comes, and a failed request hides the item.
 */
package com.fennovel.android.fragments;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Stores statsVisible from the server answer even while statsItem is null; the item is updated only
 * if present.
 */
final class ArticleMenuVisibilityCallback
  implements Callback<Boolean>
{
  final ArticlePagerFragment articlePagerFragment;
  
  ArticleMenuVisibilityCallback(ArticlePagerFragment fragment)
  {
    this.articlePagerFragment = fragment;
  }
  
  public final void failure(RetrofitError error)
  {
    // A failure counts as not visible, so the stats item stays hidden when the server can't be
    // reached.
    this.articlePagerFragment.statsVisible = false;
    if (this.articlePagerFragment.statsItem != null) {
      this.articlePagerFragment.statsItem.setVisible(this.articlePagerFragment.statsVisible);
    }
  }
  
  public final void success(Boolean visible, Response response)
  {
    // The item's visibility is taken from statsVisible after it is written, so the item and the
    // field agree.
    this.articlePagerFragment.statsVisible = visible;
    if (this.articlePagerFragment.statsItem != null) {
      this.articlePagerFragment.statsItem.setVisible(this.articlePagerFragment.statsVisible);
    }
  }
}
