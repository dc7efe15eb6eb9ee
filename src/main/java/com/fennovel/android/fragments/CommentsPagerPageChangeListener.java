/*
 * Page listener for the comments pager. When a page is selected, it fetches the CommentsFragment
 * at the other position from the pager adapter and calls its onPageSwiped. Scroll events are
 * ignored.
 */
package com.fennovel.android.fragments;

import android.support.v4.view.ViewPager;

final class CommentsPagerPageChangeListener implements ViewPager.OnPageChangeListener {
  final CommentsPagerFragment commentsPagerFragment;

  CommentsPagerPageChangeListener(CommentsPagerFragment commentsPagerFragment) {
    this.commentsPagerFragment = commentsPagerFragment;
  }

  @Override
  public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {} // Do nothing

  @Override
  public final void onPageSelected(int position) {
    // Only positions 0 and 1 are paired: selecting 0 targets 1, and any other position targets 0.
    final int offscreenFragmentPosition = position == 0 ? 1 : 0;

    CommentsFragment commentsFragment = (CommentsFragment)commentsPagerFragment.pagerAdapter.
        instantiateItem(commentsPagerFragment.mViewPager, offscreenFragmentPosition);
    if (commentsFragment != null) {
      commentsFragment.onPageSwiped();
    }
  }

  @Override
  public final void onPageScrollStateChanged(int state) {} // Do nothing
}
