/*
 * Binds the pager and tab strip from the layout into mViewPager and mTabs on bind, and nulls both
 * on unbind; a missing id makes findRequiredView throw with the quoted field name.
 */
package com.fennovel.android.fragments;

import android.view.View;

import butterknife.ButterKnife;

import com.fennovel.android.R;

public class RiverPagerFragment$$ViewBinder<T extends com.fennovel.android.fragments.RiverPagerFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.river_pager, "field 'mViewPager'");
    target.mViewPager = finder.castView(view, R.id.river_pager, "field 'mViewPager'");
    view = finder.findRequiredView(source, R.id.river_tabs, "field 'mTabs'");
    target.mTabs = finder.castView(view, R.id.river_tabs, "field 'mTabs'");
  }

  @Override public void unbind(T target) {
    target.mViewPager = null;
    target.mTabs = null;
  }
}
