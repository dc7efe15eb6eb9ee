package com.fennovel.android.fragments;

import android.support.v4.view.ViewPager;

/**
 * Forwards page selection to ArticlePagerFragment.updatePage. Scroll progress and scroll state
 * changes are ignored.
 */
final class ArticlePageChangeListener implements ViewPager.OnPageChangeListener {
  final ArticlePagerFragment articlePagerFragment;

  ArticlePageChangeListener(ArticlePagerFragment articlePagerFragment) {
    this.articlePagerFragment = articlePagerFragment;
  }

  @Override
  public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {} // Do nothing

  @Override
  public final void onPageSelected(int position) {
    articlePagerFragment.updatePage(position, false);
  }

  @Override
  public final void onPageScrollStateChanged(int state) {} // Do nothing
}
