package com.fennovel.android.fragments;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Stores menuVisible from the server answer even while menuItem is null; the item is updated only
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
    // Any request failure hides the item.
    this.articlePagerFragment.menuVisible = Boolean.valueOf(false);
    if (this.articlePagerFragment.menuItem != null) {
      this.articlePagerFragment.menuItem.setVisible(this.articlePagerFragment.menuVisible.booleanValue());
    }
  }
  
  public final void success(Boolean visible, Response response)
  {
    this.articlePagerFragment.menuVisible = visible;
    if (this.articlePagerFragment.menuItem != null) {
      this.articlePagerFragment.menuItem.setVisible(this.articlePagerFragment.menuVisible.booleanValue());
    }
  }
}
