/*
 * Binds the pager fragment's ViewPager and TabLayout from its inflated view by id, and clears both
 * references on unbind so the fragment keeps no views after its view is destroyed.
 */
package com.fennovel.android.editor.digitalassets;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.ButterKnife;

import com.fennovel.android.R;

/**
 * ButterKnife view binder for {@link AssetsPagerFragment}.
 */
public class AssetsPagerFragment$$ViewBinder<T extends com.fennovel.android.editor.digitalassets.AssetsPagerFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The pager field is bound from the empty_pager id; a missing view or one of another type
    // makes bind throw with the quoted field name.
    view = (View) finder.findRequiredView(source, R.id.empty_pager, "field 'mViewPager'");
    target.mViewPager = (ViewPager) finder.castView(view, R.id.empty_pager, "field 'mViewPager'");
    view = (View) finder.findRequiredView(source, R.id.tabs, "field 'mTabs'");
    target.mTabs = (TabLayout) finder.castView(view, R.id.tabs, "field 'mTabs'");
  }

  @Override public void unbind(T target) {
    target.mViewPager = null;
    target.mTabs = null;
  }
}
