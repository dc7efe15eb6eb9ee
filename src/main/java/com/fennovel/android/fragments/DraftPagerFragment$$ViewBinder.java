/*
 * Wires a DraftPagerFragment's layout views into its public fields, finding the pager under
 * R.id.empty_pager and the tab strip under R.id.draft_tabs, and clears both fields again on
 * unbind.
 */
package com.fennovel.android.fragments;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.ButterKnife;

import com.fennovel.android.R;

public class DraftPagerFragment$$ViewBinder<T extends DraftPagerFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup is required, so a layout lacking either id fails here; the description string
    // names the field in that error.
    view = finder.findRequiredView(source, R.id.empty_pager, "field 'mViewPager'");
    target.mViewPager = finder.castView(view, R.id.empty_pager, "field 'mViewPager'");
    view = finder.findRequiredView(source, R.id.draft_tabs, "field 'mTabs'");
    target.mTabs = finder.castView(view, R.id.draft_tabs, "field 'mTabs'");
  }

  /**
   * Nulling the fields after the view is torn down keeps the fragment from holding views it no
   * longer shows.
   */
  @Override public void unbind(T target) {
    target.mViewPager = null;
    target.mTabs = null;
  }
}
