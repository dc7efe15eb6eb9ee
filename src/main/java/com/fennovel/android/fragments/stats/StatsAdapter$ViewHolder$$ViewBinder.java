/*
 * Fills a StatsAdapter.ViewHolder's view fields by looking each one up by resource ID in the row,
 * and clears them again in unbind. The title, value and layout views are required, so ButterKnife
 * fails naming the field when one is absent; avatar, image and progress are optional lookups, so a
 * row layout without them is accepted.
 */
package com.fennovel.android.fragments.stats;

import android.view.View;

import butterknife.ButterKnife;

import com.fennovel.android.R;

public class StatsAdapter$ViewHolder$$ViewBinder<T extends StatsAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {

  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.stats_row_title, "field 'title'");
    target.title = finder.castView(view, R.id.stats_row_title, "field 'title'");
    view = finder.findRequiredView(source, R.id.stats_row_value, "field 'mValue'");
    target.mValue = finder.castView(view, R.id.stats_row_value, "field 'mValue'");
    // These three exist only in some row layouts, matching the @Nullable fields in the holder.
    view = finder.findOptionalView(source, R.id.stats_row_avatar, null);
    target.mAvatar = finder.castView(view, R.id.stats_row_avatar, "field 'mAvatar'");
    view = finder.findOptionalView(source, R.id.stats_row_image, null);
    target.mImage = finder.castView(view, R.id.stats_row_image, "field 'mImage'");
    view = finder.findOptionalView(source, R.id.stats_row_progress, null);
    target.mProgress = finder.castView(view, R.id.stats_row_progress, "field 'mProgress'");
    view = finder.findRequiredView(source, R.id.stats_row_layout, "field 'mLayout'");
    target.mLayout = finder.castView(view, R.id.stats_row_layout, "field 'mLayout'");
  }

  /**
   * Nulls every field bind set, so the holder stops referring to the row's views.
   */
  @Override public void unbind(T target) {
    target.title = null;
    target.mValue = null;
    target.mAvatar = null;
    target.mImage = null;
    target.mProgress = null;
    target.mLayout = null;
  }
}
