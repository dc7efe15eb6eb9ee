/*
 * Butter Knife binder for InlineLikesView. bind looks up four required child views by ID in the
 * source and casts each into the matching target field; unbind clears those fields.
 */
package com.fennovel.android.views;

import butterknife.ButterKnife;

import com.fennovel.android.R;

public class InlineLikesView$$ViewBinder<T extends InlineLikesView> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView fails with the quoted field description when an ID is missing, so the layout
   * must contain all four views.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    target.likesText = finder.castView((android.view.View) finder.findRequiredView(source, R.id.inlike_likes_names, "field 'likesText'"), R.id.inlike_likes_names, "field 'likesText'");
    target.mainLayout = finder.castView((android.view.View) finder.findRequiredView(source, R.id.inline_likes_layout, "field 'mainLayout'"), R.id.inline_likes_layout, "field 'mainLayout'");
    target.likesFollowLayout = finder.castView((android.view.View) finder.findRequiredView(source, R.id.likes_follow, "field 'likesFollowLayout'"), R.id.likes_follow, "field 'likesFollowLayout'");
    target.likeIcon = finder.castView((android.view.View) finder.findRequiredView(source, R.id.icon_liked, "field 'likeIcon'"), R.id.icon_liked, "field 'likeIcon'");
  }

  /**
   * Clearing the references lets the views be released while the target object stays alive.
   */
  @Override public void unbind(T target) {
    target.likesText = null;
    target.mainLayout = null;
    target.likesFollowLayout = null;
    target.likeIcon = null;
  }
}
