/*
 * Wires CommentsPagerFragment's pager field to its layout. bind finds the required view with id
 * comments_pager and casts it into mViewPager, and unbind clears that field so the fragment no
 * longer holds the view.
 */
package com.fennovel.android.fragments;

import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.ButterKnife;

import com.fennovel.android.R;

public class CommentsPagerFragment$$ViewBinder<T extends com.fennovel.android.fragments.CommentsPagerFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.comments_pager, "field 'mViewPager'");
    target.mViewPager = finder.<ViewPager>castView(view, R.id.comments_pager, "field 'mViewPager'");
  }

  @Override
  public void unbind(T target) {
    target.mViewPager = null;
  }
}
