/*
 * Connects each view field of a FennoVelPostViewHolder to the view with the matching resource id
 * inside a layout, and later clears those fields. bind walks the ids in a fixed sequence. For each
 * one it asks the ButterKnife Finder for the view under source and stores it, cast to the field's
 * type, into the target holder. unbind sets the same fields back to null in the same sequence. The
 * binder keeps no state of its own, so bind must run before the holder reads its fields, and after
 * unbind every field listed here stays null until bind runs again.
 */
package com.fennovel.android.views;

import android.view.View;

import butterknife.ButterKnife;

import com.fennovel.android.R;

/**
 * The type parameter T lets one binder fill a FennoVelPostViewHolder or any subclass of it; only
 * fields declared on FennoVelPostViewHolder are touched, so views a subclass adds are not bound
 * here.
 */
public class FennoVelPostViewHolder$$ViewBinder<T extends FennoVelPostViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * Fills every view field of target from source, which is what the Finder searches: the view
   * passed to ButterKnife.bind in the holder's constructor. Each step reuses the single local
   * view, which the next lookup overwrites, so a field must be assigned right after its own
   * findOptionalView and before the next one. Fields that carry no resource id are left as they
   * were: the inline likes view, the fragment transaction and the YouTube fragment.
   */
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findOptionalView returns null when no view with this id exists under source, rather than
    // raising an error. castView then converts the result to the type of headline, and the quoted
    // text names the field for error reporting. A null result stays null, so headline is null for
    // a layout without R.id.headline.
    view = finder.findOptionalView(source, R.id.headline, null);
    target.headline = finder.castView(view, R.id.headline, "field 'headline'");
    view = finder.findOptionalView(source, R.id.original_url_host, null);
    target.original_url_host = finder.castView(view, R.id.original_url_host, "field 'original_url_host'");
    view = finder.findOptionalView(source, R.id.authorNameBy, null);
    target.authorByTextView = finder.castView(view, R.id.authorNameBy, "field 'authorByTextView'");
    view = finder.findOptionalView(source, R.id.authornametext, null);
    target.author_name = finder.castView(view, R.id.authornametext, "field 'author_name'");
    // separatorId is declared as a plain View, so the found view is stored as is, with no castView
    // step and no type check; separatorId_without_image further down is handled the same way.
    view = finder.findOptionalView(source, R.id.separatorId, null);
    target.separatorId = view;
    view = finder.findOptionalView(source, R.id.date, null);
    target.date = finder.castView(view, R.id.date, "field 'date'");
    view = finder.findOptionalView(source, R.id.mainImage, null);
    target.mainImage = finder.castView(view, R.id.mainImage, "field 'mainImage'");
    view = finder.findOptionalView(source, R.id.badges, null);
    target.badgesLayout = finder.castView(view, R.id.badges, "field 'badgesLayout'");
    view = finder.findOptionalView(source, R.id.photo_credits, null);
    target.photoCredits = finder.castView(view, R.id.photo_credits, "field 'photoCredits'");
    view = finder.findOptionalView(source, R.id.authorAvatar, null);
    target.authorAvatar = finder.castView(view, R.id.authorAvatar, "field 'authorAvatar'");
    view = finder.findOptionalView(source, R.id.favicon, null);
    target.favicon = finder.castView(view, R.id.favicon, "field 'favicon'");
    view = finder.findOptionalView(source, R.id.video_play_icon, null);
    target.video_play_icon = finder.castView(view, R.id.video_play_icon, "field 'video_play_icon'");
    // The id videoYoutubeFragment goes into youtubeFragmentLinearId, a FrameLayout, not into the
    // youtubeFragment field, which this binder never sets. Field names and ids differ in several
    // places: authorNameBy goes to authorByTextView, permalink_tabs to tabsLayout and badges to
    // badgesLayout. Match each field to the id in its own lookup, not to its name.
    view = finder.findOptionalView(source, R.id.videoYoutubeFragment, null);
    target.youtubeFragmentLinearId = finder.castView(view, R.id.videoYoutubeFragment, "field 'youtubeFragmentLinearId'");
    view = finder.findOptionalView(source, R.id.rebelbloc_reactions, null);
    target.rebelbloc_reactions = finder.castView(view, R.id.rebelbloc_reactions, "field 'rebelbloc_reactions'");
    view = finder.findOptionalView(source, R.id.rebelbloc_reaction_likes, null);
    target.rebelbloc_reaction_likes = finder.castView(view, R.id.rebelbloc_reaction_likes, "field 'rebelbloc_reaction_likes'");
    view = finder.findOptionalView(source, R.id.rebelbloc_reaction_reposts, null);
    target.rebelbloc_reaction_reposts = finder.castView(view, R.id.rebelbloc_reaction_reposts, "field 'rebelbloc_reaction_reposts'");
    view = finder.findOptionalView(source, R.id.rebelbloc_original_source, null);
    target.rebelbloc_original_source = finder.castView(view, R.id.rebelbloc_original_source, "field 'rebelbloc_original_source'");
    // tabsLayout has type PredicateView, so the view at R.id.permalink_tabs must be that class or
    // a subclass. Otherwise bind throws here and every field after this one in the method stays
    // unbound.
    view = finder.findOptionalView(source, R.id.permalink_tabs, null);
    target.tabsLayout = finder.castView(view, R.id.permalink_tabs, "field 'tabsLayout'");
    view = finder.findOptionalView(source, R.id.layout_posted_by, null);
    target.layout_posted_by = finder.castView(view, R.id.layout_posted_by, "field 'layout_posted_by'");
    view = finder.findOptionalView(source, R.id.lbl_posted_by_url, null);
    target.lbl_posted_by_url = finder.castView(view, R.id.lbl_posted_by_url, "field 'lbl_posted_by_url'");
    view = finder.findOptionalView(source, R.id.tweetOriginalLayout, null);
    target.tweetOriginalLayout = finder.castView(view, R.id.tweetOriginalLayout, "field 'tweetOriginalLayout'");
    view = finder.findOptionalView(source, R.id.authorAvatarOriginal, null);
    target.authorAvatarOriginal = finder.castView(view, R.id.authorAvatarOriginal, "field 'authorAvatarOriginal'");
    view = finder.findOptionalView(source, R.id.authorscreennametextOriginal, null);
    target.authorscreennametextOriginal = finder.castView(view, R.id.authorscreennametextOriginal, "field 'authorscreennametextOriginal'");
    view = finder.findOptionalView(source, R.id.authornametextOriginal, null);
    target.authornametextOriginal = finder.castView(view, R.id.authornametextOriginal, "field 'authornametextOriginal'");
    view = finder.findOptionalView(source, R.id.headlineOriginal, null);
    target.headlineOriginal = finder.castView(view, R.id.headlineOriginal, "field 'headlineOriginal'");
    view = finder.findOptionalView(source, R.id.providerImageOriginal, null);
    target.providerImageOriginal = finder.castView(view, R.id.providerImageOriginal, "field 'providerImageOriginal'");
    view = finder.findOptionalView(source, R.id.dateOriginal, null);
    target.dateOriginal = finder.castView(view, R.id.dateOriginal, "field 'dateOriginal'");
    view = finder.findOptionalView(source, R.id.replyOriginal, null);
    target.replyOriginal = finder.castView(view, R.id.replyOriginal, "field 'replyOriginal'");
    view = finder.findOptionalView(source, R.id.retweetOriginal, null);
    target.retweetOriginal = finder.castView(view, R.id.retweetOriginal, "field 'retweetOriginal'");
    view = finder.findOptionalView(source, R.id.favoriteOriginal, null);
    target.favoriteOriginal = finder.castView(view, R.id.favoriteOriginal, "field 'favoriteOriginal'");
    view = finder.findOptionalView(source, R.id.footerHeadline, null);
    target.footerHeadline = finder.castView(view, R.id.footerHeadline, "field 'footerHeadline'");
    view = finder.findOptionalView(source, R.id.scrollView, null);
    target.scrollView = finder.castView(view, R.id.scrollView, "field 'scrollView'");
    view = finder.findOptionalView(source, R.id.read_full_article, null);
    target.readFullArticleButton = finder.castView(view, R.id.read_full_article, "field 'readFullArticleButton'");
    view = finder.findOptionalView(source, R.id.facebook_share, null);
    target.shareFacebookButton = finder.castView(view, R.id.facebook_share, "field 'shareFacebookButton'");
    view = finder.findOptionalView(source, R.id.twitter_share, null);
    target.shareTwitterButton = finder.castView(view, R.id.twitter_share, "field 'shareTwitterButton'");
    view = finder.findOptionalView(source, R.id.reddit_share, null);
    target.shareRedditButton = finder.castView(view, R.id.reddit_share, "field 'shareRedditButton'");
    view = finder.findOptionalView(source, R.id.gplus_share, null);
    target.shareGPlusButton = finder.castView(view, R.id.gplus_share, "field 'shareGPlusButton'");
    view = finder.findOptionalView(source, R.id.email_share, null);
    target.shareEmailButton = finder.castView(view, R.id.email_share, "field 'shareEmailButton'");
    view = finder.findOptionalView(source, R.id.pinterest_share, null);
    target.sharePinterestButton = finder.castView(view, R.id.pinterest_share, "field 'sharePinterestButton'");
    // like_share is cast to ToggleButton, unlike the ImageButton share controls around it, so the
    // layout must use a ToggleButton or a subclass for that id.
    view = finder.findOptionalView(source, R.id.like_share, null);
    target.shareLikeButton = finder.castView(view, R.id.like_share, "field 'shareLikeButton'");
    view = finder.findOptionalView(source, R.id.comments_share, null);
    target.shareCommentsButton = finder.castView(view, R.id.comments_share, "field 'shareCommentsButton'");
    view = finder.findOptionalView(source, R.id.comments_count, null);
    target.commentsCountView = finder.castView(view, R.id.comments_count, "field 'commentsCountView'");
    view = finder.findOptionalView(source, R.id.prev_next_container, null);
    target.prevNextWrapper = finder.castView(view, R.id.prev_next_container, "field 'prevNextWrapper'");
    view = finder.findOptionalView(source, R.id.prev_container, null);
    target.prevWrapper = finder.castView(view, R.id.prev_container, "field 'prevWrapper'");
    view = finder.findOptionalView(source, R.id.prev_image, null);
    target.prevImage = finder.castView(view, R.id.prev_image, "field 'prevImage'");
    view = finder.findOptionalView(source, R.id.prev_section_name, null);
    target.prevSection = finder.castView(view, R.id.prev_section_name, "field 'prevSection'");
    view = finder.findOptionalView(source, R.id.prev_title, null);
    target.prevTitle = finder.castView(view, R.id.prev_title, "field 'prevTitle'");
    view = finder.findOptionalView(source, R.id.next_container, null);
    target.nextWrapper = finder.castView(view, R.id.next_container, "field 'nextWrapper'");
    view = finder.findOptionalView(source, R.id.next_image, null);
    target.nextImage = finder.castView(view, R.id.next_image, "field 'nextImage'");
    view = finder.findOptionalView(source, R.id.next_section_name, null);
    target.nextSection = finder.castView(view, R.id.next_section_name, "field 'nextSection'");
    view = finder.findOptionalView(source, R.id.next_title, null);
    target.nextTitle = finder.castView(view, R.id.next_title, "field 'nextTitle'");
    view = finder.findOptionalView(source, R.id.action_buttons, null);
    target.actionButtons = finder.castView(view, R.id.action_buttons, "field 'actionButtons'");
    view = finder.findOptionalView(source, R.id.like, null);
    target.likeButton = finder.castView(view, R.id.like, "field 'likeButton'");
    view = finder.findOptionalView(source, R.id.show_comments, null);
    target.commentsButton = finder.castView(view, R.id.show_comments, "field 'commentsButton'");
    view = finder.findOptionalView(source, R.id.follow_parent, null);
    target.followParent = finder.castView(view, R.id.follow_parent, "field 'followParent'");
    view = finder.findOptionalView(source, R.id.follow_author_button, null);
    target.followAuthorButton = finder.castView(view, R.id.follow_author_button, "field 'followAuthorButton'");
    view = finder.findOptionalView(source, R.id.follow_section_button, null);
    target.followSectionButton = finder.castView(view, R.id.follow_section_button, "field 'followSectionButton'");
    view = finder.findOptionalView(source, R.id.comments_placeholder, null);
    target.commentsPlaceholder = finder.castView(view, R.id.comments_placeholder, "field 'commentsPlaceholder'");
    // likes_placeholder is the container into which the holder's createInlineLikes adds its
    // InlineLikesView. When the layout lacks R.id.likes_placeholder this field stays null and
    // createInlineLikes adds nothing.
    view = finder.findOptionalView(source, R.id.likes_placeholder, null);
    target.likes_placeholder = finder.castView(view, R.id.likes_placeholder, "field 'likes_placeholder'");
    view = finder.findOptionalView(source, R.id.permalink_quiz, null);
    target.quizLayout = finder.castView(view, R.id.permalink_quiz, "field 'quizLayout'");
    view = finder.findOptionalView(source, R.id.internal_comments, null);
    target.internalComments = finder.castView(view, R.id.internal_comments, "field 'internalComments'");
    view = finder.findOptionalView(source, R.id.community_comments, null);
    target.communityComments = finder.castView(view, R.id.community_comments, "field 'communityComments'");
    view = finder.findOptionalView(source, R.id.fab_share, null);
    target.shareActionButton = finder.castView(view, R.id.fab_share, "field 'shareActionButton'");
    view = finder.findOptionalView(source, R.id.date_without_image, null);
    target.date_without_image = finder.castView(view, R.id.date_without_image, "field 'date_without_image'");
    view = finder.findOptionalView(source, R.id.separatorId_without_image, null);
    target.separatorId_without_image = view;
    view = finder.findOptionalView(source, R.id.mainimage_layout, null);
    target.mainimage_layout = finder.castView(view, R.id.mainimage_layout, "field 'mainimage_layout'");
    // This is the last lookup. Adding a bound field means adding both a lookup in bind and a
    // matching null assignment in unbind, keeping the two sequences aligned.
    view = finder.findOptionalView(source, R.id.publisher_ad_view, null);
    target.publisherAdView = finder.castView(view, R.id.publisher_ad_view, "field 'publisherAdView'");
  }

  /**
   * Releases the holder's references to its views by nulling each field that bind assigns, in the
   * same order. It does not remove views from their parents and does not touch
   * likes_placeholder_view, youtubeFragment or fragmentTransaction. After this call, code that
   * reads one of these fields without a null check fails until bind runs again.
   */
  @Override public void unbind(T target) {
    target.headline = null;
    target.original_url_host = null;
    target.authorByTextView = null;
    target.author_name = null;
    target.separatorId = null;
    target.date = null;
    target.mainImage = null;
    target.badgesLayout = null;
    target.photoCredits = null;
    target.authorAvatar = null;
    target.favicon = null;
    target.video_play_icon = null;
    target.youtubeFragmentLinearId = null;
    target.rebelbloc_reactions = null;
    target.rebelbloc_reaction_likes = null;
    target.rebelbloc_reaction_reposts = null;
    target.rebelbloc_original_source = null;
    target.tabsLayout = null;
    target.layout_posted_by = null;
    target.lbl_posted_by_url = null;
    target.tweetOriginalLayout = null;
    target.authorAvatarOriginal = null;
    target.authorscreennametextOriginal = null;
    target.authornametextOriginal = null;
    target.headlineOriginal = null;
    target.providerImageOriginal = null;
    target.dateOriginal = null;
    target.replyOriginal = null;
    target.retweetOriginal = null;
    target.favoriteOriginal = null;
    target.footerHeadline = null;
    target.scrollView = null;
    target.readFullArticleButton = null;
    target.shareFacebookButton = null;
    target.shareTwitterButton = null;
    target.shareRedditButton = null;
    target.shareGPlusButton = null;
    target.shareEmailButton = null;
    target.sharePinterestButton = null;
    target.shareLikeButton = null;
    target.shareCommentsButton = null;
    target.commentsCountView = null;
    target.prevNextWrapper = null;
    target.prevWrapper = null;
    target.prevImage = null;
    target.prevSection = null;
    target.prevTitle = null;
    target.nextWrapper = null;
    target.nextImage = null;
    target.nextSection = null;
    target.nextTitle = null;
    target.actionButtons = null;
    target.likeButton = null;
    target.commentsButton = null;
    target.followParent = null;
    target.followAuthorButton = null;
    target.followSectionButton = null;
    target.commentsPlaceholder = null;
    target.likes_placeholder = null;
    target.quizLayout = null;
    target.internalComments = null;
    target.communityComments = null;
    target.shareActionButton = null;
    target.date_without_image = null;
    target.separatorId_without_image = null;
    target.mainimage_layout = null;
    target.publisherAdView = null;
  }
}
