/*
 * Connects a CropToolActivity to its layout. bind looks up the pager and the tab views by resource
 * id, casts them and stores them in the activity's public fields, and unbind clears those same two
 * fields.
 */
package com.fennovel.android.activities.post;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.ButterKnife;

import com.fennovel.android.R;

public class CropToolActivity$$ViewBinder<T extends CropToolActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.pager, "field 'mViewPager'");
    target.mViewPager = (ViewPager) finder.castView(view, R.id.pager, "field 'mViewPager'");
    view = finder.findRequiredView(source, R.id.crop_tool_tabs, "field 'mTabs'");
    target.mTabs = (TabLayout) finder.castView(view, R.id.crop_tool_tabs, "field 'mTabs'");
  }

  /**
   * Setting the fields to null drops the activity's references to the views.
   */
  @Override public void unbind(T target) {
    target.mViewPager = null;
    target.mTabs = null;
  }
}
