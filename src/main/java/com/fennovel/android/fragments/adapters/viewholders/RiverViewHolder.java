/*
 * Fills one row of a scrolling activity list from a RiverPost and handles the row's taps. The
 * constructor binds the layout's views and adds inline likes and comments views. setSource turns
 * the post into a RiverItem and shows either a follow row or a like, comment and share footer, and
 * it records whether the current user already liked the post. The click handlers read that state
 * and the stored post to open sites, posts or comments, to send like or follow requests through
 * the injected services, and to report actions to an OnRiverPostActionListener.
 */
package com.fennovel.android.fragments.adapters.viewholders;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.webkit.URLUtil;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.fennovel.android.R;
import com.fennovel.android.activities.CommentsActivity;
import com.fennovel.android.activities.RebelSite;
import com.fennovel.android.api.posts.LikeRequest;
import com.fennovel.android.api.posts.PostServices;
import com.fennovel.android.api.river.RiverPost;
import com.fennovel.android.api.site.FollowSectionBody;
import com.fennovel.android.api.site.FollowSiteBody;
import com.fennovel.android.api.site.SiteServices;
import com.fennovel.android.data.RebelUserInfo;
import com.fennovel.android.data.river.PostDraftPrivateComment;
import com.fennovel.android.data.river.PostFBFriendJoined;
import com.fennovel.android.data.river.PostPrivateComment;
import com.fennovel.android.data.river.PostSectionFollowed;
import com.fennovel.android.data.river.PostTWFollowerFound;
import com.fennovel.android.data.river.PostTWFriendJoined;
import com.fennovel.android.data.river.RiverFactory;
import com.fennovel.android.data.river.RiverItem;
import com.fennovel.android.fragments.RebelFragmentAbstract;
import com.fennovel.android.util.RMFontUtils;
import com.fennovel.android.util.RMTracker;
import com.fennovel.android.util.SocialUtils;
import com.fennovel.android.util.Utils;
import com.fennovel.android.utils.FontVariants;
import com.fennovel.android.views.InlineCommentsView;
import com.fennovel.android.views.InlineLikesView;

/**
 * The holder is reused for many posts, so setSource sets the visibility of every optional view on
 * each call rather than relying on the layout defaults.
 */
public class RiverViewHolder extends RecyclerView.ViewHolder {

    @Bind(R.id.mainImage) SimpleDraweeView mainImageView;

    @Bind(R.id.badge_image) SimpleDraweeView badgeImage;
    @Bind(R.id.badge_image_small) SimpleDraweeView badgeImageSmall ;
    @Bind(R.id.internal_comment) LinearLayout internalComment;

    @Bind(R.id.headlineLink) TextView headlineView;
    @Bind(R.id.emitter_avatar) SimpleDraweeView emitterAvatar;
    @Bind(R.id.date) TextView date;
    @Bind(R.id.action_message) TextView actionMessage;

    @Bind(R.id.action_description) TextView actionDescription;

    @Bind(R.id.followLayout) LinearLayout followLayout;
    @Bind(R.id.user_joined_avatar) SimpleDraweeView userJoinedAvatar;
    @Bind(R.id.user_joined_name) TextView userJoinedName;
    @Bind(R.id.follow_button) Button followButton;

    @Bind(R.id.footer_buttons) RelativeLayout footerButons;
    @Bind(R.id.like) Button btnLike;
    @Bind(R.id.add_comment) Button btnAddComment;
    @Bind(R.id.share) ImageButton shareButton;

    @Bind(R.id.view_all_text) TextView viewAllComments;
    @Bind(R.id.community_comments) LinearLayout communityComments;

    @Bind(R.id.inline_comments_layout) LinearLayout inlineCommentsLayout;

    @Bind(R.id.inline_likes) LinearLayout inlineLikesLayout;
    @Bind(R.id.like_reveal_view) View mLikeRevealView;


    /**
     * post is the row's current data; every click handler reads it, so a click before the first
     * setSource call would find it null.
     */
    RiverPost post;
    Context context;
    ViewGroup root;
    RMTracker tracker;

    /**
     * liked is recomputed in setSource from the post's likes and read by toggleLike to decide
     * between like and unlike.
     */
    boolean liked = false;
    /**
     * following is changed only through setFollowing, and toggleFollow reads it to pick follow or
     * unfollow.
     */
    Boolean following = false;
    /**
     * postServices and siteServices come through setters, not the constructor; toggleLike and
     * toggleFollow throw IllegalStateException when theirs is missing, and setSource calls
     * siteServices for posts that show a follow row.
     */
    private PostServices postServices;
    private SiteServices siteServices;
    OnRiverPostActionListener actionListener;
    InlineLikesView inlineLikes;
    private InlineCommentsView inlineComments;

    /**
     * itemView must be a ViewGroup, because it is cast to one and passed to the font helper as
     * root.
     */
    public RiverViewHolder(Context context, View itemView) {
        super(itemView);
        this.root = (ViewGroup) itemView;
        // Binding has to come before the lines below, which use inlineLikesLayout and
        // inlineCommentsLayout.
        ButterKnife.bind(this, itemView);
        this.context = context;
        RMFontUtils.setFont(context, root, FontVariants.CONTENT_FONT);
        tracker = RMTracker.getInstance();

        // The inline likes and comments views are created once per holder and refilled by
        // setSource; the likes container starts hidden until a post with likes is shown.
        inlineLikes = new InlineLikesView(this.context);
        inlineLikesLayout.addView(inlineLikes);
        inlineLikesLayout.setVisibility(View.GONE);
        inlineComments = new InlineCommentsView(this.context);
        inlineCommentsLayout.addView(inlineComments);
    }

    public void setPostServices(PostServices postServices) {
        this.postServices = postServices;
    }

    public void setSiteServices(SiteServices services) {
        this.siteServices = services;
    }

    public void setOnRiverActionListener(OnRiverPostActionListener listener) {
        this.actionListener = listener;
    }

    /**
     * Builds a RiverItem for the post through RiverFactory and copies its texts, images and counts
     * into the views. Then it shows either the follow row or the footer, depending on
     * getFollowVisibility. The follow branch also starts an asynchronous follow-status query,
     * passing a callback that holds this holder.
     */
    public void setSource(RiverPost source) {
        this.post = source;
        RiverItem item = RiverFactory.createRiverItem(context, post);

        date.setText(item.getDate());

        internalComment.setVisibility(View.GONE);

        if (!Utils.isEmpty(item.getActionMessage())) {
            // The action message is parsed as HTML, so markup in it is rendered as formatting
            // rather than shown as text.
            actionMessage.setText(Html.fromHtml(item.getActionMessage()));
            actionMessage.setVisibility(View.VISIBLE);
        }
        else {
            actionMessage.setVisibility(View.GONE);
        }

        if (!Utils.isEmpty(item.getDescription())) {
            actionDescription.setText(item.getDescription());
            // Italic is set when a description is present and normal when it isn't, so a recycled
            // row does not keep the previous post's style.
            actionDescription.setTypeface(null, Typeface.ITALIC);
            actionDescription.setVisibility(View.VISIBLE);
        }
        else {
            actionDescription.setTypeface(null, Typeface.NORMAL);
            actionDescription.setVisibility(View.GONE);
        }

        if (!Utils.isEmpty(item.getHeadline())) {
            // The check uses the item's headline, but the text shown is the post's cleaned
            // headline.
            headlineView.setText(source.getPostHeadlineClean());
            headlineView.setVisibility(View.VISIBLE);
        }
        else {
            headlineView.setVisibility(View.GONE);
        }

        if (!Utils.isEmpty(item.getPostImage())) {
            mainImageView.setVisibility(View.VISIBLE);
            Uri uri = Uri.parse(item.getPostImage());
            // The controller listener is given this holder, and animated images play automatically
            // once loaded.
            RiverFinalImageAspectListener listener = new RiverFinalImageAspectListener(this);
            AbstractDraweeController controller = Fresco.newDraweeControllerBuilder()
                    .setControllerListener(listener)
                    .setUri(uri)
                    .setAutoPlayAnimations(true)
                    .build();
            mainImageView.setController(controller);

            // The badges are shown only when the post has a main image; without one they are
            // hidden along with the image.
            if (!Utils.isEmpty(item.getBadge())) {
                Uri badgeUri = Uri.parse(item.getBadge());
                badgeImage.setImageURI(badgeUri);
                badgeImageSmall.setImageURI(badgeUri);
                badgeImage.setVisibility(View.VISIBLE);
                badgeImageSmall.setVisibility(View.VISIBLE);
            }
            else {
                badgeImage.setVisibility(View.GONE);
                badgeImageSmall.setVisibility(View.GONE);
            }
        }
        else {
            badgeImage.setVisibility(View.GONE);
            badgeImageSmall.setVisibility(View.GONE);
            mainImageView.setVisibility(View.GONE);
        }

        // For these three item types the emitter avatar comes as a ready-made drawable from the
        // item, not from a URL.
        if (item instanceof PostFBFriendJoined ||
                item instanceof PostTWFriendJoined ||
                item instanceof PostTWFollowerFound) {
            Drawable avatar = item.getEmitterDrawable();
            if (avatar != null) {
                emitterAvatar.setImageDrawable(avatar);
                emitterAvatar.setVisibility(View.VISIBLE);
            }
        }
        else {
            followLayout.setVisibility(View.GONE);
            // A URL avatar is loaded only when it is non-empty and URLUtil accepts it; otherwise
            // the avatar view is hidden.
            if (!Utils.isEmpty(item.getEmitterAvatar()) && URLUtil.isValidUrl(item.getEmitterAvatar())) {
                emitterAvatar.setVisibility(View.VISIBLE);
                emitterAvatar.setImageURI(Uri.parse(item.getEmitterAvatar()));
            }
            else {
                emitterAvatar.setVisibility(View.GONE);
            }
        }

        if (item.getFollowVisibility()) {
            long siteIdToFollow = item.getSiteIdToFollow();
            String siteName = item.getSiteNameToFollow();
            String siteAvatar = item.getSiteAvatarToFollow();

            // The name and avatar are hidden together only when both are empty. The avatar's
            // visibility is then decided again by the URL check below, so a name with an invalid
            // avatar URL still shows only the name.
            if(Utils.isEmpty(siteName) && Utils.isEmpty(siteAvatar)){
                userJoinedName.setVisibility(View.GONE);
                userJoinedAvatar.setVisibility(View.GONE);
            }else{
                userJoinedName.setText(siteName);
                userJoinedName.setVisibility(View.VISIBLE);
                userJoinedAvatar.setVisibility(View.VISIBLE);
            }

            // Section-follow items check the section using post.sectionId; every other item checks
            // the site id returned by the item.
            if (item instanceof PostSectionFollowed) {
                siteServices.isSectionFollowed(RebelUserInfo.getUserSiteId(), post.sectionId, new RiverSiteFollowResultCallback(this));
            } else {
                siteServices.isSiteFollowed(RebelUserInfo.getUserSiteId(), siteIdToFollow, new RiverSiteFollowStatusCallback(this));
            }

            if (!Utils.isEmpty(siteAvatar) && URLUtil.isValidUrl(siteAvatar)) {
                userJoinedAvatar.setVisibility(View.VISIBLE);
                userJoinedAvatar.setImageURI(Uri.parse(siteAvatar));
            }
            else {
                userJoinedAvatar.setVisibility(View.GONE);
            }

            // In the follow layout the like, comment and share footer is hidden, so a row shows
            // either the follow controls or the footer.
            followLayout.setVisibility(View.VISIBLE);
            followButton.setVisibility(View.VISIBLE);
            footerButons.setVisibility(View.GONE);

        }
        else {
            // liked is reset first so a value from the previously bound post cannot carry over
            // when this post has no likes.
            liked = false;

            if (post.likes != null) {
                for (String key : post.likes.keySet()) {
                    // Like keys are parsed as numbers and compared with the current user's site
                    // id; a key that is not numeric makes Long.valueOf throw
                    // NumberFormatException.
                    if (Long.valueOf(key) == RebelUserInfo.getUserSiteId()) {
                        liked = true;
                        break;
                    }
                }
            }

            if (liked) {
                btnLike.setText(R.string.liked);
                btnLike.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_action_like_river_on, 0, 0, 0);
            }
            else {
                btnLike.setText(R.string.like);
                btnLike.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_action_like_river, 0, 0, 0);
            }

            // The plain label is the default. A private-comment item with private comments shows
            // that count; otherwise any community comments show their count. For example, a
            // private item with 0 private and 5 community comments fails the first test and shows
            // the count 5.
            btnAddComment.setText(R.string.comment);
            if (item instanceof PostPrivateComment && post.privateCommentsCount > 0) {
                btnAddComment.setText(context.getString(R.string.comments_count, post.privateCommentsCount));
            }
            else if (post.communityCommentsCount > 0) {
                btnAddComment.setText(context.getString(R.string.comments_count, post.communityCommentsCount));
            }

            // Share is offered only when the post has a permalink to build the share URL from.
            if(Utils.isEmpty(post.postPermalink)){
                shareButton.setVisibility(View.GONE);
            }else{
                shareButton.setVisibility(View.VISIBLE);
            }

            footerButons.setVisibility(View.VISIBLE);
        }

        if((item instanceof PostPrivateComment) ||
           (item instanceof PostDraftPrivateComment)){
            internalComment.setVisibility(View.VISIBLE);
        }else{
            internalComment.setVisibility(View.GONE);
        }

        // Both comment views are hidden first and shown again only when there are comments to
        // render, so a recycled row does not keep old ones.
        viewAllComments.setVisibility(View.GONE);
        communityComments.setVisibility(View.GONE);

        // Inline comments need a positive count and a non-null list; the view-all text shows the
        // total count, which can be larger than the list passed to the inline view.
        if(post.communityCommentsCount > 0 && post.comments != null){
            communityComments.setVisibility(View.VISIBLE);
            inlineComments.setData(post.comments);
            String viewAllText = context.getString(R.string.view_all_comments, post.communityCommentsCount);
            viewAllComments.setText(viewAllText);
            viewAllComments.setVisibility(View.VISIBLE);
        }

        // A null or empty likes map hides the inline likes view as well as its container.
        if(post.likes != null && post.likes.size() != 0){
                inlineLikes.init(post.likes);
                inlineLikesLayout.setVisibility(View.VISIBLE);
        }else{
            inlineLikes.hide();
            inlineLikesLayout.setVisibility(View.GONE);
        }

    }

    @OnClick(R.id.header_post)
    public void openSite() {
        // The header always opens the emitter's site, and the community path built from the
        // emitter name is sent only as the analytics label.
        openSiteActivity((int) post.emitterSiteId, "/community/"+post.emitterSiteName);
    }

    @OnClick({R.id.user_joined_avatar, R.id.user_joined_name})
    public void openSiteToFollow() {
        // Event type 11 opens eventRoarId with the section URL as label; type 3 opens the event's
        // site; any other type opens the emitter's site.
        if (post.eventTypeId == 11) {
            openSiteActivity(post.eventRoarId, post.sectionUrl);
        }else if (post.eventTypeId == 3) {
            openSiteActivity(post.eventSiteId, "/community/"+post.eventSiteName);
        }
        else {
            openSiteActivity(post.emitterSiteId, "/community/"+post.emitterSiteName);
        }
    }

    /**
     * Logs a click_site event labelled with the post's event type, then starts RebelSite with the
     * view-with-backstack action. The site id is narrowed to an int for the extra.
     */
    private void openSiteActivity(long siteId, String analyticsLabel) {
        String label = "river_" + post.eventType;
        tracker.sendEvent("click_site", label, analyticsLabel, null);

        Intent intent = new Intent(context, RebelSite.class);
        intent.setAction("com.fennovel.android.action.VIEW_USER_SITE_BACKSTACK");
        intent.putExtra("site_id", (int) siteId);
        context.startActivity(intent);
    }

    @OnClick({R.id.mainImage, R.id.headlineLink})
    public void openPermalink() {
        String label = "river_" + post.eventType;
        tracker.sendEvent("click_post", label, post.postPermalink,null);
        // Event type 14 goes to the drafts screen instead of the post. This requires the context
        // to implement OnShowDraftsListener, or the cast throws ClassCastException.
        if(post.eventTypeId == 14){
            ((RebelFragmentAbstract.OnShowDraftsListener)context).onShowDrafts(1);
        }else {
            // actionListener is called without a null check here, so it must be set before a post
            // row is tapped.
            actionListener.onShowPost(post);
        }
    }

    @OnClick(R.id.action_description)
    public void openComment() {
        // Only event types 2 and 10 react to a tap on the description, and they reuse addComment;
        // for other types the tap does nothing.
        if (post.eventTypeId == 2 || post.eventTypeId == 10) {
            addComment();
        }
    }

    @OnClick(R.id.like)
    public void toggleLike() {
        if (postServices == null) {
            throw new IllegalStateException("need a post services to like or unlike a post.");
        }

        // The listener is told the new state (!liked) before the request is sent. liked itself is
        // not changed in this method.
        actionListener.onPostLiked(post.id, !liked);

        // The request names the current user plus the event's post and site ids, and the same
        // request is used for both like and unlike.
        LikeRequest request = new LikeRequest(RebelUserInfo.getUserSiteId(), post.eventPostId, post.eventSiteId);

        if (!liked) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                int cx = Math.round(mLikeRevealView.getLeft());
                int cy = Math.round(mLikeRevealView.getBottom());
                // The radius is the view's diagonal. For example, a 300 by 400 view gives
                // sqrt(90000 + 160000) = 500, enough for a circle from a corner to cover the whole
                // view.
                int radius = (int)Math.round(Math.sqrt(Math.pow(mLikeRevealView.getMeasuredWidth(), 2) +
                    Math.pow(mLikeRevealView.getMeasuredHeight(), 2)) );

                mLikeRevealView.setVisibility(View.VISIBLE);
                Animator circularReveal = ViewAnimationUtils.createCircularReveal(
                        mLikeRevealView, cx, cy, 0, radius);
                circularReveal.setDuration(400);
                circularReveal.addListener(new LikeAnimationListener(this));

                ObjectAnimator alphaIn = ObjectAnimator.ofFloat(mLikeRevealView, "alpha", 0f, 1f);
                alphaIn.setDuration(200);

                ObjectAnimator alphaOut = ObjectAnimator.ofFloat(mLikeRevealView, "alpha", 1f, 0f);
                alphaOut.setDuration(200);

                AnimatorSet set = new AnimatorSet();
                // The fade-in and the 400 ms reveal start together. The fade-out starts once the
                // 200 ms fade-in ends, so it overlaps the second half of the reveal.
                set.play(alphaIn).with(circularReveal).before(alphaOut);
                set.setInterpolator(new AccelerateInterpolator());
                set.start();
            } else {
                // Without circular reveal (before Lollipop) the button switches to its liked label
                // and icon at once; the Lollipop branch above leaves the button unchanged here.
                btnLike.setText(R.string.liked);
                btnLike.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_action_like_river_on, 0, 0, 0);
            }

            postServices.like(request, new RiverLikeCallback(this));
        }
        else {
            btnLike.setText(R.string.like);
            btnLike.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_action_like_river, 0, 0, 0);
            postServices.unlike(request, new RiverUnlikeCallback(this));
        }
    }

    @OnClick(R.id.share)
    public void shareItem(){

        // Share is skipped when no listener is set, and the permalink is passed through
        // SocialUtils to get the URL that is shared.
        if(actionListener != null){
            actionListener.onSharePost(post.postHeadline, SocialUtils.getUrlToShare(post.postPermalink), post.postImage);
        }
    }

    @OnClick(R.id.follow_button)
    public void toggleFollow() {
        if (siteServices == null) {
            throw new IllegalStateException("need an user services to follow a user.");
        }

        final int siteId;
        // Event types 3 and 11 follow the event's site; other types follow the emitter's site,
        // both narrowed to int.
        if (post.eventTypeId == 3 || post.eventTypeId == 11) {
            siteId = (int)post.eventSiteId;
        }
        else {
            siteId = (int)post.emitterSiteId;
        }

        if (following) {
            if (post.eventTypeId == 11) {
                FollowSectionBody body = FollowSectionBody.unfollowInstance(siteId, post.sectionId);
                // setFollowing runs before each request, so the button shows the new state while
                // the request is still running. Site callbacks also receive the site id.
                setFollowing(false);
                siteServices.unfollowSection(RebelUserInfo.getUserSiteId(), body, new RiverUnfollowSectionCallback(this));
            } else {
                FollowSiteBody body = FollowSiteBody.unfollowInstance(siteId);
                setFollowing(false);
                siteServices.unfollowSite(RebelUserInfo.getUserSiteId(), body, new RiverUnfollowSiteCallback(this, siteId));
            }
        }
        else {
            // Event type 11 follows a section through a FollowSectionBody built with
            // post.sectionId; other types follow the whole site.
            if (post.eventTypeId == 11) {
                FollowSectionBody body = FollowSectionBody.followInstance(siteId, post.sectionId);
                setFollowing(true);
                siteServices.followSection(RebelUserInfo.getUserSiteId(), body, new RiverFollowSectionCallback(this));
            } else {
                FollowSiteBody body = FollowSiteBody.followInstance(siteId);
                setFollowing(true);
                siteServices.followSite(RebelUserInfo.getUserSiteId(), body, new RiverFollowSiteCallback(this, siteId));
            }
        }
    }

    @OnClick(R.id.add_comment)
    public void addComment(){
        String label = "river_" + post.eventType;
        tracker.sendEvent("add_comment", label, post.postPermalink,null);
        Intent intent = new Intent(context, CommentsActivity.class);
        if(post.eventTypeId == 10)
            intent.putExtra("show_private", true);
        intent.putExtra("post_id",post.eventPostId);
        intent.putExtra("site_id", (int) post.eventSiteId);
        intent.putExtra("post_url", post.postPermalink);
        intent.putExtra("from_river", true);
        ((Activity)context).startActivityForResult(intent, 2015);
    }

    @OnClick({R.id.view_all_text, R.id.community_comments})
    public void viewMoreComments(){
        String label = "river_" + post.eventType;
        tracker.sendEvent("add_comment", label, post.postPermalink,null);
        Intent intent = new Intent(context, CommentsActivity.class);
        if(post.eventTypeId == 10)
            intent.putExtra("show_private", true);
        intent.putExtra("post_id",post.eventPostId);
        intent.putExtra("site_id", (int) post.eventSiteId);
        intent.putExtra("post_url", post.postPermalink);
        intent.putExtra("from_river", true);
        ((Activity)context).startActivityForResult(intent, 2015);
    }

    /**
     * Keeps the follow field and the button's label, selected state and icon in sync; passing 0 as
     * the icon removes the follow icon while following.
     */
    void setFollowing(boolean value) {
        following = value;
        followButton.setText(following ? R.string.following : R.string.follow);
        followButton.setSelected(following);

        int drawable = following ? 0 : R.drawable.ic_follow;
        followButton.setCompoundDrawablesWithIntrinsicBounds(drawable, 0, 0, 0);
    }

    /**
     * Implemented by whoever owns the list: it opens a post, is told of a like or unlike before
     * the request is sent, and shares a post with its headline, share URL and image.
     */
    public interface OnRiverPostActionListener {
		public void onShowPost(RiverPost post);
        public void onPostLiked(String id, boolean liked);
        public void onSharePost(String headline, String urlToShare, String postImage);
    }
}
