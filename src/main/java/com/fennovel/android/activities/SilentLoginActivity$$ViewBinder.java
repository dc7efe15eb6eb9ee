/*
 * Connects the login screen's views to its fields: bind looks up the pager and three
 * page-indicator images by id and assigns them to the activity, and unbind clears all four fields.
 */
package com.fennovel.android.activities;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.fennovel.android.R;
import com.fennovel.android.views.NonSwipeablePager;

public class SilentLoginActivity$$ViewBinder<T extends SilentLoginActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // These lookups are optional: a layout without the id leaves the field null instead of
    // throwing, which matches the @Nullable fields in the activity.
    view = finder.findOptionalView(source, R.id.login_pager, null);
    target.mPager = finder.castView(view, R.id.login_pager, "field 'mPager'");
    view = finder.findOptionalView(source, R.id.fragment1, null);
    target.imageFragement1 = finder.castView(view, R.id.fragment1, "field 'imageFragement1'");
    view = finder.findOptionalView(source, R.id.fragment2, null);
    target.imageFragement2 = finder.castView(view, R.id.fragment2, "field 'imageFragement2'");
    view = finder.findOptionalView(source, R.id.fragment3, null);
    target.imageFragement3 = finder.castView(view, R.id.fragment3, "field 'imageFragement3'");
  }

  @Override public void unbind(T target) {
    target.mPager = null;
    target.imageFragement1 = null;
    target.imageFragement2 = null;
    target.imageFragement3 = null;
  }
}
