/*
 * Binds the tab strip and view pager of the social pager layout to the fragment's fields, and
 * nulls both on unbind.
 */
package com.fennovel.android.fragments.stats;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.ButterKnife;

import com.fennovel.android.R;

public class TopSocialPagerFragment$$ViewBinder<T extends TopSocialPagerFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each view is looked up as required and then cast, and the string names the field in the
    // error if either step fails.
    view = finder.findRequiredView(source, R.id.stats_tabs, "field 'mTabs'");
    target.mTabs = (TabLayout) finder.castView(view, R.id.stats_tabs, "field 'mTabs'");
    view = finder.findRequiredView(source, R.id.stats_pager, "field 'mViewPager'");
    target.mViewPager = (ViewPager) finder.castView(view, R.id.stats_pager, "field 'mViewPager'");
  }

  @Override public void unbind(T target) {
    target.mTabs = null;
    target.mViewPager = null;
  }
}
