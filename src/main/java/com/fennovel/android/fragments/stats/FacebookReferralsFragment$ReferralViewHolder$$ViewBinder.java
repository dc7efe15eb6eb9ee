/*
 * Binds the views of one referral row to a ReferralViewHolder: rootLayout and title must exist in
 * the row layout, while fansCount, commentsCount and image are looked up as optional. unbind
 * clears all five fields.
 */
package com.fennovel.android.fragments.stats;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.fennovel.android.R;

public class FacebookReferralsFragment$ReferralViewHolder$$ViewBinder<T extends FacebookReferralsFragment.ReferralViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rootLayout, "field 'rootLayout'");
    target.rootLayout = finder.castView(view, R.id.rootLayout, "field 'rootLayout'");
    view = finder.findRequiredView(source, R.id.title, "field 'title'");
    target.title = finder.castView(view, R.id.title, "field 'title'");
    // findOptionalView returns null when the id is absent and castView passes that null through,
    // so rows from a layout lacking these three views still bind, and holder code must check these
    // fields before use.
    view = finder.findOptionalView(source, R.id.fansCount, null);
    target.fansCount = finder.castView(view, R.id.fansCount, "field 'fansCount'");
    view = finder.findOptionalView(source, R.id.commentsCount, null);
    target.commentsCount = finder.castView(view, R.id.commentsCount, "field 'commentsCount'");
    view = finder.findOptionalView(source, R.id.image, null);
    target.image = finder.castView(view, R.id.image, "field 'image'");
  }

  @Override public void unbind(T target) {
    target.rootLayout = null;
    target.title = null;
    target.fansCount = null;
    target.commentsCount = null;
    target.image = null;
  }
}
