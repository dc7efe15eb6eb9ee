/*
 * Connects each RiverViewHolder view field to its view in the item layout and sends clicks to the
 * holder's handler methods. bind looks up every id with findRequiredView, which fails with the
 * given description when the view is absent. It then casts the view to the field's type with
 * castView and, where the holder declares a click method, attaches a DebouncingOnClickListener
 * that calls it. unbind clears the same fields; the listeners stay on the views.
 */
package com.fennovel.android.fragments.adapters.viewholders;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.fennovel.android.R;

/**
 * The type bound lets any RiverViewHolder subtype use this binder, and sharing the package lets it
 * write the holder's package-private fields directly.
 */
public class RiverViewHolder$$ViewBinder<T extends RiverViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * source is the item view the holder passes to ButterKnife.bind, so every id is resolved inside
   * that one row layout. For each view the lookup, field assignment and listener setup happen in
   * that order, reusing the single local variable.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // mLikeRevealView is declared as a plain View, so no castView step is needed.
    view = finder.findRequiredView(source, R.id.like_reveal_view, "field 'mLikeRevealView'");
    target.mLikeRevealView = view;
    // The headline and the main image both call openPermalink, so tapping either opens the post.
    view = finder.findRequiredView(source, R.id.headlineLink, "field 'headlineView' and method 'openPermalink'");
    target.headlineView = finder.castView(view, R.id.headlineLink, "field 'headlineView'");
    // A debouncing listener drops a repeat tap that arrives before the previous click has been
    // released, so a quick double tap runs the handler once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        // The clicked view argument is ignored because every handler on the holder takes no
        // parameters.
        @Override public void doClick(View p0) {
          target.openPermalink();
        }
      });
    view = finder.findRequiredView(source, R.id.mainImage, "field 'mainImageView' and method 'openPermalink'");
    target.mainImageView = finder.castView(view, R.id.mainImage, "field 'mainImageView'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.openPermalink();
        }
      });
    // Both badge views are bound here, but the holder decides their visibility in setSource.
    view = finder.findRequiredView(source, R.id.badge_image, "field 'badgeImage'");
    target.badgeImage = finder.castView(view, R.id.badge_image, "field 'badgeImage'");
    view = finder.findRequiredView(source, R.id.badge_image_small, "field 'badgeImageSmall'");
    target.badgeImageSmall = finder.castView(view, R.id.badge_image_small, "field 'badgeImageSmall'");
    view = finder.findRequiredView(source, R.id.internal_comment, "field 'internalComment'");
    target.internalComment = finder.castView(view, R.id.internal_comment, "field 'internalComment'");
    view = finder.findRequiredView(source, R.id.emitter_avatar, "field 'emitterAvatar'");
    target.emitterAvatar = finder.castView(view, R.id.emitter_avatar, "field 'emitterAvatar'");
    view = finder.findRequiredView(source, R.id.date, "field 'date'");
    target.date = finder.castView(view, R.id.date, "field 'date'");
    view = finder.findRequiredView(source, R.id.action_message, "field 'actionMessage'");
    target.actionMessage = finder.castView(view, R.id.action_message, "field 'actionMessage'");
    // The tap always reaches openComment, and openComment acts only for some event types.
    view = finder.findRequiredView(source, R.id.action_description, "field 'actionDescription' and method 'openComment'");
    target.actionDescription = finder.castView(view, R.id.action_description, "field 'actionDescription'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.openComment();
        }
      });
    view = finder.findRequiredView(source, R.id.followLayout, "field 'followLayout'");
    target.followLayout = finder.castView(view, R.id.followLayout, "field 'followLayout'");
    // The avatar and the name below share openSiteToFollow, so either one opens the site shown in
    // the follow row.
    view = finder.findRequiredView(source, R.id.user_joined_avatar, "field 'userJoinedAvatar' and method 'openSiteToFollow'");
    target.userJoinedAvatar = finder.castView(view, R.id.user_joined_avatar, "field 'userJoinedAvatar'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.openSiteToFollow();
        }
      });
    view = finder.findRequiredView(source, R.id.user_joined_name, "field 'userJoinedName' and method 'openSiteToFollow'");
    target.userJoinedName = finder.castView(view, R.id.user_joined_name, "field 'userJoinedName'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.openSiteToFollow();
        }
      });
    // The follow button only calls toggleFollow; its label and selection state are set by the
    // holder's setFollowing.
    view = finder.findRequiredView(source, R.id.follow_button, "field 'followButton' and method 'toggleFollow'");
    target.followButton = finder.castView(view, R.id.follow_button, "field 'followButton'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.toggleFollow();
        }
      });
    // The footer container has no click handler and is only shown or hidden by setSource.
    view = finder.findRequiredView(source, R.id.footer_buttons, "field 'footerButons'");
    target.footerButons = finder.castView(view, R.id.footer_buttons, "field 'footerButons'");
    view = finder.findRequiredView(source, R.id.like, "field 'btnLike' and method 'toggleLike'");
    target.btnLike = finder.castView(view, R.id.like, "field 'btnLike'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.toggleLike();
        }
      });
    view = finder.findRequiredView(source, R.id.add_comment, "field 'btnAddComment' and method 'addComment'");
    target.btnAddComment = finder.castView(view, R.id.add_comment, "field 'btnAddComment'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.addComment();
        }
      });
    view = finder.findRequiredView(source, R.id.share, "field 'shareButton' and method 'shareItem'");
    target.shareButton = finder.castView(view, R.id.share, "field 'shareButton'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.shareItem();
        }
      });
    // The view-all text and the comments block both call viewMoreComments, so either opens the
    // comments screen.
    view = finder.findRequiredView(source, R.id.view_all_text, "field 'viewAllComments' and method 'viewMoreComments'");
    target.viewAllComments = finder.castView(view, R.id.view_all_text, "field 'viewAllComments'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.viewMoreComments();
        }
      });
    view = finder.findRequiredView(source, R.id.community_comments, "field 'communityComments' and method 'viewMoreComments'");
    target.communityComments = finder.castView(view, R.id.community_comments, "field 'communityComments'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.viewMoreComments();
        }
      });
    view = finder.findRequiredView(source, R.id.inline_comments_layout, "field 'inlineCommentsLayout'");
    target.inlineCommentsLayout = finder.castView(view, R.id.inline_comments_layout, "field 'inlineCommentsLayout'");
    view = finder.findRequiredView(source, R.id.inline_likes, "field 'inlineLikesLayout'");
    target.inlineLikesLayout = finder.castView(view, R.id.inline_likes, "field 'inlineLikesLayout'");
    // header_post has no field, only a listener, which is why unbind has nothing to clear for it.
    view = finder.findRequiredView(source, R.id.header_post, "method 'openSite'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.openSite();
        }
      });
  }

  /**
   * Sets each of the 22 bound fields back to null so the holder no longer keeps views. The click
   * listeners attached in bind are not removed, and header_post is not touched because it was
   * never stored.
   */
  @Override public void unbind(T target) {
    target.mLikeRevealView = null;
    target.headlineView = null;
    target.mainImageView = null;
    target.badgeImage = null;
    target.badgeImageSmall = null;
    target.internalComment = null;
    target.emitterAvatar = null;
    target.date = null;
    target.actionMessage = null;
    target.actionDescription = null;
    target.followLayout = null;
    target.userJoinedAvatar = null;
    target.userJoinedName = null;
    target.followButton = null;
    target.footerButons = null;
    target.btnLike = null;
    target.btnAddComment = null;
    target.shareButton = null;
    target.viewAllComments = null;
    target.communityComments = null;
    target.inlineCommentsLayout = null;
    target.inlineLikesLayout = null;
  }
}
