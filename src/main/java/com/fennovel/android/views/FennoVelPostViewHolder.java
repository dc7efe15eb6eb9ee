/*
 * Holds references to the views of one post layout and manages an inline likes view placed inside
 * it. The constructor hands the root view to ButterKnife, which fills the annotated fields through
 * FennoVelPostViewHolder$$ViewBinder. Every bound field is @Nullable, so ids missing from the
 * layout leave their fields null. createInlineLikes builds an InlineLikesView inside
 * likes_placeholder. setInlineLikes, hideInlineLikes, addFollowedSite and removeFollowedSite all
 * forward to that view, so createInlineLikes has to run first.
 */
package com.fennovel.android.views;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.gms.ads.doubleclick.PublisherAdView;
import com.google.android.youtube.player.YouTubePlayerSupportFragment;
import com.fennovel.android.R;

import java.util.LinkedHashMap;

public class FennoVelPostViewHolder {

    /**
     * Public and never assigned in this class or by the binder, so it is null unless set from
     * outside.
     */
    public FragmentTransaction fragmentTransaction;


    /**
     * The InlineLikesView added to likes_placeholder. It is null until createInlineLikes runs with
     * likes_placeholder present, and every forwarding method below dereferences it without a
     * check.
     */
    private InlineLikesView likes_placeholder_view;
    @Nullable @Bind(R.id.video_play_icon) public ImageView video_play_icon;
    @Nullable @Bind(R.id.videoYoutubeFragment) public FrameLayout youtubeFragmentLinearId;
    @Nullable @Bind(R.id.headline) public TextView headline;
    @Nullable @Bind(R.id.original_url_host) public TextView original_url_host;
    @Nullable @Bind(R.id.authornametext) public TextView author_name;
    @Nullable @Bind(R.id.authorNameBy) public TextView authorByTextView;
    @Nullable @Bind(R.id.separatorId) public View separatorId;
    @Nullable @Bind(R.id.scrollView) public MyScrollView scrollView;
    @Nullable @Bind(R.id.authorAvatar) public SimpleDraweeView authorAvatar;
    @Nullable @Bind(R.id.favicon) public SimpleDraweeView favicon;
    @Nullable @Bind(R.id.authornametextOriginal) public TextView authornametextOriginal;
    @Nullable @Bind(R.id.dateOriginal) public TextView dateOriginal;
    @Nullable @Bind(R.id.authorscreennametextOriginal) public TextView authorscreennametextOriginal;
    @Nullable @Bind(R.id.authorAvatarOriginal) public SimpleDraweeView authorAvatarOriginal;
    @Nullable @Bind(R.id.date) public TextView date;
    @Nullable @Bind(R.id.tweetOriginalLayout) public FrameLayout tweetOriginalLayout;
    @Nullable @Bind(R.id.replyOriginal) public ImageView replyOriginal;
    @Nullable @Bind(R.id.providerImageOriginal) public ImageView providerImageOriginal;
    @Nullable @Bind(R.id.headlineOriginal) public TextView headlineOriginal;
    @Nullable @Bind(R.id.retweetOriginal) public ImageView retweetOriginal;
    @Nullable @Bind(R.id.favoriteOriginal) public ImageView favoriteOriginal;
    @Nullable @Bind(R.id.photo_credits) public TextView photoCredits;
    @Nullable @Bind(R.id.footerHeadline) public ViewGroup footerHeadline;
    @Nullable @Bind(R.id.read_full_article) public Button readFullArticleButton;
    @Nullable @Bind(R.id.fab_share) public FloatingActionButton shareActionButton;
    @Nullable @Bind(R.id.facebook_share) public ImageButton shareFacebookButton;
    @Nullable @Bind(R.id.twitter_share) public ImageButton shareTwitterButton;
    @Nullable @Bind(R.id.reddit_share) public ImageButton shareRedditButton;
    @Nullable @Bind(R.id.gplus_share) public ImageButton shareGPlusButton;
    @Nullable @Bind(R.id.email_share) public ImageButton shareEmailButton;
    @Nullable @Bind(R.id.pinterest_share) public ImageButton sharePinterestButton;
    @Nullable @Bind(R.id.like_share) public ToggleButton shareLikeButton;
    @Nullable @Bind(R.id.comments_share) public ImageButton shareCommentsButton;
    @Nullable @Bind(R.id.comments_count) public TextView commentsCountView;
    @Nullable @Bind(R.id.rebelbloc_reactions) public LinearLayout rebelbloc_reactions;
    @Nullable @Bind(R.id.rebelbloc_original_source) public LinearLayout rebelbloc_original_source;
    @Nullable @Bind(R.id.lbl_posted_by_url) public TextView lbl_posted_by_url;
    @Nullable @Bind(R.id.layout_posted_by) public LinearLayout layout_posted_by;
    @Nullable @Bind(R.id.rebelbloc_reaction_likes) public TextView rebelbloc_reaction_likes;
    @Nullable @Bind(R.id.rebelbloc_reaction_reposts) public TextView rebelbloc_reaction_reposts;
    @Nullable @Bind(R.id.prev_next_container) public LinearLayout prevNextWrapper;
    @Nullable @Bind(R.id.prev_container) public LinearLayout prevWrapper;
    @Nullable @Bind(R.id.prev_image) public SimpleDraweeView prevImage;
    @Nullable @Bind(R.id.prev_section_name) public TextView prevSection;
    @Nullable @Bind(R.id.prev_title) public TextView prevTitle;
    @Nullable @Bind(R.id.next_container) public LinearLayout nextWrapper;
    @Nullable @Bind(R.id.next_image) public SimpleDraweeView nextImage;
    @Nullable @Bind(R.id.next_section_name) public TextView nextSection;
    @Nullable @Bind(R.id.next_title) public TextView nextTitle;
    @Nullable @Bind(R.id.action_buttons) public LinearLayout actionButtons;
    @Nullable @Bind(R.id.like) public Button likeButton;
    @Nullable @Bind(R.id.show_comments) public Button commentsButton;
    @Nullable @Bind(R.id.follow_parent) public LinearLayout followParent;
    @Nullable @Bind(R.id.follow_author_button) public Button followAuthorButton;
    @Nullable @Bind(R.id.follow_section_button) public Button followSectionButton;
    @Nullable @Bind(R.id.comments_placeholder) public LinearLayout commentsPlaceholder;
    @Nullable @Bind(R.id.likes_placeholder) public LinearLayout likes_placeholder;
    @Nullable @Bind(R.id.publisher_ad_view) public PublisherAdView publisherAdView;
    @Nullable @Bind(R.id.permalink_quiz) public FrameLayout quizLayout;
    @Nullable @Bind(R.id.permalink_tabs) public PredicateView tabsLayout;
    @Nullable @Bind(R.id.internal_comments) public FrameLayout internalComments;
    @Nullable @Bind(R.id.community_comments) public FrameLayout communityComments;
    @Nullable @Bind(R.id.badges) public RelativeLayout badgesLayout;
    @Nullable @Bind(R.id.mainImage) public SimpleDraweeView mainImage;
    @Nullable @Bind(R.id.date_without_image) public TextView date_without_image;
    @Nullable @Bind(R.id.separatorId_without_image) public View separatorId_without_image;
    @Nullable @Bind(R.id.mainimage_layout) public RelativeLayout mainimage_layout;


    /**
     * Like fragmentTransaction, this is not set by the binder, so it starts null; the binder fills
     * only its FrameLayout container, youtubeFragmentLinearId.
     */
    public YouTubePlayerSupportFragment youtubeFragment;

    /**
     * Binding happens once here, and view should be the root of the inflated layout, since every
     * lookup searches under it. The InlineLikesView is not created here, so createInlineLikes must
     * be called afterwards before any of the likes methods.
     */
    public FennoVelPostViewHolder(View view){
        ButterKnife.bind(this,view);
    }

    /**
     * Passes data straight to InlineLikesView.init. It requires createInlineLikes to have added
     * the view first; otherwise likes_placeholder_view is null and this throws
     * NullPointerException.
     */
    public void setInlineLikes(LinkedHashMap<String, LinkedHashMap> data) {
        likes_placeholder_view.init(data);
    }

    public void hideInlineLikes(){
        likes_placeholder_view.hide();
    }
    /**
     * Does nothing when the layout has no likes_placeholder, which leaves likes_placeholder_view
     * null. The new view starts GONE, so nothing shows from it until its visibility changes.
     * Calling this twice adds a second InlineLikesView to the container and points
     * likes_placeholder_view at the newer one, leaving the first in the layout.
     */
    public void createInlineLikes(Context context){
        if(likes_placeholder !=null) {
            likes_placeholder_view = new InlineLikesView(context);
            likes_placeholder_view.setVisibility(View.GONE);
            likes_placeholder.addView(likes_placeholder_view);
        }
    }

    /**
     * Same precondition as setInlineLikes; id is passed unchanged to the InlineLikesView.
     */
    public void addFollowedSite(int id) {
        likes_placeholder_view.addFollowedSite(id);
    }
    /**
     * Also needs createInlineLikes to have run, with the id forwarded unchanged.
     */
    public void removeFollowedSite(int id) {
        likes_placeholder_view.removeFollowedSite(id);
    }
}
