/*
 * Connects SlideShowActivity's four view fields to the views with matching ids, and disconnects
 * them again. bind looks each id up with findRequiredView, which throws when the view is absent,
 * then casts the view to the field's type. The quoted field name only feeds that error message.
 */
package com.fennovel.android.activities;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.fennovel.android.R;

public class SlideShowActivity$$ViewBinder<T extends SlideShowActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
    target.mToolbar = finder.castView(view, R.id.toolbar, "field 'mToolbar'");
    view = finder.findRequiredView(source, R.id.photo_pager, "field 'mSlideShowPager'");
    target.mSlideShowPager = finder.castView(view, R.id.photo_pager, "field 'mSlideShowPager'");
    view = finder.findRequiredView(source, R.id.pagination, "field 'page'");
    target.page = finder.castView(view, R.id.pagination, "field 'page'");
    view = finder.findRequiredView(source, R.id.toolbar_share, "field 'share'");
    target.share = finder.castView(view, R.id.toolbar_share, "field 'share'");
  }

  /**
   * unbind nulls the same four fields, so the activity stops holding its views.
   */
  @Override public void unbind(T target) {
    target.mToolbar = null;
    target.mSlideShowPager = null;
    target.page = null;
    target.share = null;
  }
}
