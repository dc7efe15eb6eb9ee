/*
 * Binds ContributorsPagerFragment's tab strip and pager to the views with ids stats_tabs and
 * stats_pager in an inflated layout, and clears both fields again on unbind.
 */
package com.fennovel.android.fragments.stats;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.ButterKnife;

import com.fennovel.android.R;

public class ContributorsPagerFragment$$ViewBinder<T extends ContributorsPagerFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with an error naming field 'mTabs' when the layout has no stats_tabs
    // view, so a layout change shows up at bind time.
    view = finder.findRequiredView(source, R.id.stats_tabs, "field 'mTabs'");
    target.mTabs = finder.castView(view, R.id.stats_tabs, "field 'mTabs'");
    view = finder.findRequiredView(source, R.id.stats_pager, "field 'mViewPager'");
    target.mViewPager = finder.castView(view, R.id.stats_pager, "field 'mViewPager'");
  }

  @Override public void unbind(T target) {
    target.mTabs = null;
    target.mViewPager = null;
  }
}
