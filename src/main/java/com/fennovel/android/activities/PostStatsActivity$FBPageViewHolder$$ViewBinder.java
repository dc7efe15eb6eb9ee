/*
 * Fills the seven view fields of one page row's holder from the row view and clears them again.
 * bind looks each view up by id in source, casts it to the field's type and assigns it, and unbind
 * nulls the same seven fields.
 */
package com.fennovel.android.activities;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.fennovel.android.R;

// Generated code from Butter Knife. Do not modify!
public class PostStatsActivity$FBPageViewHolder$$ViewBinder<T extends PostStatsActivity.FBPageViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * source is the inflated row passed to the holder's constructor. Every id must exist in that
   * row, or findRequiredView throws.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.pageName, "field 'pageName'");
    target.pageName = finder.castView(view, R.id.pageName, "field 'pageName'");
    view = finder.findRequiredView(source, R.id.pageImage, "field 'pageImage'");
    // pageImage is cast to SimpleDraweeView, so the row layout must use that view class for this
    // id.
    target.pageImage = finder.castView(view, R.id.pageImage, "field 'pageImage'");
    view = finder.findRequiredView(source, R.id.date, "field 'date'");
    target.date = finder.castView(view, R.id.date, "field 'date'");
    view = finder.findRequiredView(source, R.id.fansCount, "field 'fansCount'");
    target.fansCount = finder.castView(view, R.id.fansCount, "field 'fansCount'");
    view = finder.findRequiredView(source, R.id.likeCount, "field 'likeCount'");
    target.likeCount = finder.castView(view, R.id.likeCount, "field 'likeCount'");
    view = finder.findRequiredView(source, R.id.commentCount, "field 'commentCount'");
    target.commentCount = finder.castView(view, R.id.commentCount, "field 'commentCount'");
    view = finder.findRequiredView(source, R.id.shareCount, "field 'shareCount'");
    target.shareCount = finder.castView(view, R.id.shareCount, "field 'shareCount'");
  }

  /**
   * Drops the seven view references. The holder cannot be used for display until it is bound
   * again.
   */
  @Override public void unbind(T target) {
    target.pageName = null;
    target.pageImage = null;
    target.date = null;
    target.fansCount = null;
    target.likeCount = null;
    target.commentCount = null;
    target.shareCount = null;
  }
}
