/*
 * Binds the pager fragment's views. bind looks up the pager and tab layout in the source, throws
 * if either id is missing or has the wrong type, and stores both in the target's fields. unbind
 * clears the same two fields.
 */
package com.fennovel.android.fragments;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.ButterKnife;

import com.fennovel.android.R;

// Generated code from Butter Knife. Do not modify!
public class SectionsPagerFragment$$ViewBinder<T extends com.fennovel.android.fragments.SectionsPagerFragment> implements ButterKnife.ViewBinder<T> {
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
