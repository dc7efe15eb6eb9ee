/*
 * Builds the page of a single post and keeps it in step with the server and with what the user
 * does. onCreate reads the arguments and creates the REST services. onCreateView binds the views,
 * sends every listed button to onClick, and then either shows the post from the arguments or shows
 * a placeholder while loadPost asks the server. showPost fills the page through a fixed chain of
 * show steps. Some of these steps start requests or background threads, and their callbacks in
 * this package write back into package-private members: LikeToggleCallback sets liked,
 * AuthorFollowStatusCallback sets authorFollowed and calls setAuthorFollowButton, and
 * HomePostsCallback calls showBootstrapNeighbours. Likes and follows change the screen first and
 * leave it to their callbacks to keep or restore the change.
 */
package com.fennovel.android.fragments;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Point;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.fennovel.android.Bookmark;
import com.fennovel.android.MyApp;
import com.fennovel.android.R;
import com.fennovel.android.activities.CommentsActivity;
import com.fennovel.android.activities.Login;
import com.fennovel.android.activities.PostStatsActivity;
import com.fennovel.android.activities.RebelSite;
import com.fennovel.android.activities.SlideShowActivity;
import com.fennovel.android.activities.post.EditPostActivity;
import com.fennovel.android.api.bootstrap_whitelabel.BootstrapWhitelabelAdapter;
import com.fennovel.android.api.bootstrap_whitelabel.BootstrapWhitelabelServices;
import com.fennovel.android.api.bootstrap_whitelabel.GetBootstrapResponse;
import com.fennovel.android.api.comments.CommentsServices;
import com.fennovel.android.api.core.Settings;
import com.fennovel.android.api.posts.LikeRequest;
import com.fennovel.android.api.posts.PostServices;
import com.fennovel.android.api.site.FollowSectionBody;
import com.fennovel.android.api.site.FollowSiteBody;
import com.fennovel.android.api.site.SiteServices;
import com.fennovel.android.data.Constants;
import com.fennovel.android.data.RebelBlocObject;
import com.fennovel.android.data.RebelBlocParent;
import com.fennovel.android.data.RebelUserInfo;
import com.fennovel.android.data.WhiteLabelHelper;
import com.fennovel.android.util.FennoVelRequestUtils;
import com.fennovel.android.util.IntentUtils;
import com.fennovel.android.util.RMTracker;
import com.fennovel.android.util.SocialUtils;
import com.fennovel.android.util.Utils;
import com.fennovel.android.util.frontend.RMStyle;
import com.fennovel.android.views.CirclePageIndicator;
import com.fennovel.android.views.FennoVelPostViewHolder;
import com.fennovel.android.views.GalleryPagerAdapter;
import com.fennovel.android.views.GifWebView;
import com.fennovel.android.views.PredicateView;
import com.google.android.youtube.player.YouTubePlayerSupportFragment;

import org.jsoup.Jsoup;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import retrofit.RestAdapter;

/**
 * The page of one post: header image, GIF or video, headline, author, body, gallery, tweet, tags,
 * quiz, likes, follow and share buttons, the inline comments and the previous and next posts. It
 * is a page of ArticlePagerFragment, which hands it the post, a post list with a position, a site
 * and post id, or a site name with a post id, in its arguments.
 */
public class PermalinkFragment extends BaseFragment implements View.OnClickListener,
        ViewTreeObserver.OnScrollChangedListener, CommentsFragment.OnCommentsInteractionListener {

    /**
     * Told the alpha of the action bar while the page scrolls under it.
     */
    public interface OnAlphaChangeListener {
        /**
         * alpha runs from 0 to 255, as computed in onScrollChanged.
         */
        void onAlphaChanged(int alpha);
    }

    /**
     * Told to paint the action bar with a color resource.
     */
    public interface onChangeActionBarListener {
        /**
         * showPost passes R.color.color_primary when the post has no header image or is a teaser.
         */
        void setActionBarColor(Integer color);
    }

    /**
     * Told once the post is loaded and the page resumed.
     */
    public interface RebelBlocLoadedListener {
        /**
         * Each listener gets this call at most once: whichever of onResume or showPost calls it
         * first also clears the field.
         */
        void ChangeActionBarAfterRebelBlocloaded(boolean loaded);
    }

    /**
     * Implemented by the activities that show an author's profile.
     */
    public interface OnShowAuthorPageListener {
        /**
         * authorId is a site id: authorSiteId from this page, or the site id that CommentsFragment
         * passes to onAuthorClicked.
         */
        void onShowAuthorPage(int authorId);
    }

    /**
     * Group 1 captures the video id from the watch?…v=, embed/, v/ and youtu.be/ forms. The
     * optional (?:.*&)? skips earlier query parameters, so the id is still found when v= comes
     * after other parameters. [\w-]+ stops at the first character outside letters, digits, '_' and
     * '-', so a trailing "?t=3" is not captured.
     */
    private static final Pattern YOUTUBE_ID = Pattern.compile("(?:youtube\\.com/(?:watch\\?(?:.*&)?v=|embed/|v/)|youtu\\.be/)([\\w-]+)");

    /**
     * Stays null until onCreateView runs; showPost, showNeighbours and onScrollChanged check it
     * before touching views.
     */
    FennoVelPostViewHolder view;
    /**
     * The post being shown, from the arguments or from the server. onClick, the bookmark menu and
     * the edit and stats actions do nothing while it is null.
     */
    RebelBlocObject rebelBloc;
    /**
     * Sections of the white-label site, from the disk cache; null until read.
     */
    ArrayList<GetBootstrapResponse.Subpage> subpages;
    ProgressBar progressBar;
    /**
     * Header of GIF images, which the image pipeline does not animate.
     */
    GifWebView webView;
    /**
     * Set here, since the pager may call onPageVisible before onCreate.
     */
    RMTracker tracker = RMTracker.getInstance();

    /**
     * Written by AuthorFollowStatusCallback from the server's status. toggleAuthorFollow reads it
     * to choose between follow and unfollow.
     */
    boolean authorFollowed;
    /**
     * Read by toggleSectionFollow to choose between following and unfollowing the section.
     */
    boolean sectionFollowed;
    /**
     * Set together with sectionUrl by setSection; the follow-section button text uses the title.
     */
    String sectionTitle;
    String sectionUrl;
    /**
     * Set by checkSectionFollowed and sent in the section follow and unfollow requests, together
     * with the post's site id.
     */
    int sectionId;
    /**
     * Computed in showAuthor as the author's site id, or the post's site id when the author has
     * none (0 or less).
     */
    int authorSiteId;
    /**
     * The like state as shown. showLikes derives it, toggleLike flips it, and LikeToggleCallback
     * flips it back when the request fails.
     */
    boolean liked;

    /**
     * Set when a post load failed; ReloadIfPendingRunnable retries it.
     */
    boolean pendingFlag;

    /**
     * The list the previous and next posts come from, and this post's index in it.
     */
    ArrayList<RebelBlocObject> neighbours;
    /**
     * onClick opens neighbourIndex - 1 for the previous post and neighbourIndex + 1 for the next.
     */
    int neighbourIndex;
    /**
     * Makes the neighbour lookup start only once per fragment; later showPost calls only redraw
     * the stored neighbours.
     */
    private boolean neighboursRequested;

    private WebView bodyWebView;
    private View galleryLayout;
    private ViewPager galleryPager;
    private CirclePageIndicator galleryIndicator;

    private OnAlphaChangeListener alphaChangeListener;
    private onChangeActionBarListener mSetActionBar;
    private RebelBlocLoadedListener mBlocloaded;

    private SiteServices siteServices;
    private PostServices postServices;
    private CommentsServices.CommentsService commentsService;
    private BootstrapWhitelabelServices.BootstrapWhitelabelService bootstrapService;

    /**
     * Starts as an empty Permissions object until updatePermissions replaces it. Its editPost flag
     * goes to the comment fragments, and its editPostComments flag goes to the edit screen.
     */
    private Settings.Permissions permissions = new Settings.Permissions();
    /**
     * Also passed on to onShowPostAnimated, so the neighbour that opens next gets the same
     * setting.
     */
    private boolean customizeActionBar;
    private boolean scrollToComments;
    /**
     * Gates the internal comments fragment in showInternalComments.
     */
    private boolean canEditComments;
    private boolean tablet;

    /**
     * siteId and postId are -1 when the arguments lack them; loadPost needs both above 0 to use
     * the site-and-post request.
     */
    private int siteId;
    private long postId;
    private String siteName;
    private ArrayList<RebelBlocObject> postList;
    private int position;
    /**
     * The YouTube id found in showHeader, or null when neither video url is a YouTube link;
     * playVideo branches on it.
     */
    private String videoId;

    /**
     * The host sets the three listeners after creating the fragment; each may stay null, and every
     * use checks for that.
     */
    public void setOnAlphaChangeListener(OnAlphaChangeListener listener) {
        this.alphaChangeListener = listener;
    }

    public void setmSetActionBar(onChangeActionBarListener listener) {
        this.mSetActionBar = listener;
    }

    public void setmBlocloaded(RebelBlocLoadedListener listener) {
        this.mBlocloaded = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        // The tablet flag picks the image size in getImageToShare and showNeighbour.
        tablet = getResources().getBoolean(R.bool.tablet);

        Bundle args = getArguments();
        // When this is null, onCreateView shows the title and image from the arguments and loads
        // the post.
        rebelBloc = args.getParcelable("rebelbloc");
        postList = args.getParcelableArrayList("post_list");
        // Index of this post in post_list; it defaults to 0 when missing.
        position = args.getInt("position", 0);
        siteId = args.getInt("site_id", -1);
        postId = args.getLong("postid", -1);
        siteName = args.getString("sitename");
        customizeActionBar = args.getBoolean("customize_action_bar", false);
        // updatePermissions may have run already, when the pager showed this page before onCreate
        canEditComments = canEditComments || args.getBoolean("can_edit_comments", false);
        scrollToComments = args.getBoolean("scroll_to_comments", false);

        // The site, post and comments services share one adapter; the bootstrap service comes from
        // its own adapter.
        RestAdapter restAdapter = FennoVelRequestUtils.getRestAdapter();
        siteServices = restAdapter.create(SiteServices.class);
        postServices = restAdapter.create(PostServices.class);
        commentsService = restAdapter.create(CommentsServices.CommentsService.class);
        bootstrapService = BootstrapWhitelabelAdapter.getRestAdapter().create(BootstrapWhitelabelServices.BootstrapWhitelabelService.class);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_permalink, container, false);
        view = new FennoVelPostViewHolder(root);
        progressBar = ButterKnife.findById(root, R.id.permalink_progress);
        webView = ButterKnife.findById(root, R.id.permalink_gif);
        bodyWebView = ButterKnife.findById(root, R.id.permalink_body);
        galleryLayout = ButterKnife.findById(root, R.id.permalink_gallery_layout);
        galleryPager = ButterKnife.findById(root, R.id.permalink_gallery);
        galleryIndicator = ButterKnife.findById(root, R.id.permalink_gallery_indicator);

        bodyWebView.getSettings().setJavaScriptEnabled(true);
        view.createInlineLikes(getActivity());
        // Registered here and removed in onDestroyView, since the tree observer would otherwise
        // keep calling onScrollChanged for a view that is gone.
        view.scrollView.getViewTreeObserver().addOnScrollChangedListener(this);

        // Every view in this array goes to onClick, which dispatches by view id; a new clickable
        // view needs both an entry here and a branch there.
        View[] clickables = {view.mainImage, view.video_play_icon, view.authorAvatar, view.author_name,
                view.readFullArticleButton, view.shareActionButton, view.shareFacebookButton, view.shareTwitterButton,
                view.shareRedditButton, view.shareGPlusButton, view.shareEmailButton, view.sharePinterestButton,
                view.shareCommentsButton, view.likeButton, view.commentsButton, view.followAuthorButton,
                view.followSectionButton, view.prevWrapper, view.nextWrapper, view.replyOriginal,
                view.retweetOriginal, view.favoriteOriginal};
        for (View clickable : clickables) {
            clickable.setOnClickListener(this);
        }

        // A post passed in is shown at once, even when it is partial.
        if (rebelBloc != null) {
            showPost(rebelBloc);
            // Posts from a list may come without their body; the whole post is loaded then.
            if (rebelBloc.body == null) {
                // The post's own ids are copied so that loadPost takes the site-and-post request.
                siteId = rebelBloc.getSite_id();
                postId = rebelBloc.getId();
                loadPost();
            }
        } else {
            // The title and image the opener knew are shown while the post loads.
            view.headline.setText(getArguments().getString("post_title"));
            String image = getArguments().getString("post_image");
            if (!Utils.isEmpty(image)) {
                view.mainimage_layout.setVisibility(View.VISIBLE);
                view.mainImage.setImageURI(Uri.parse(image));
            }
            // The action buttons, footer headline and share button stay hidden until showPost
            // makes them visible.
            view.actionButtons.setVisibility(View.GONE);
            view.footerHeadline.setVisibility(View.GONE);
            view.shareActionButton.setVisibility(View.GONE);
            loadPost();
        }
        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mBlocloaded != null && rebelBloc != null) {
            mBlocloaded.ChangeActionBarAfterRebelBlocloaded(true);
            mBlocloaded = null;
        }
    }

    @Override
    public void onDestroyView() {
        view.scrollView.getViewTreeObserver().removeOnScrollChangedListener(this);
        super.onDestroyView();
    }

    @Override
    public String getFragmentTrackerName() {
        // the page view is tracked in onPageVisible, once the pager shows this page
        return null;
    }

    /**
     * Loads the post from the server, by site and post id, or by post id alone when only the site
     * name is known.
     */
    void loadPost() {
        // showPost hides the progress bar again.
        progressBar.setVisibility(View.VISIBLE);
        // For example, siteId 12 and postId 345 use getPost; siteId -1 with a site name uses
        // getPostDetails with the post id alone; with neither, no request is sent and the progress
        // bar stays visible.
        if (siteId > 0 && postId > 0) {
            bootstrapService.getPost(siteId, postId, new SinglePostCallback(this));
        } else if (siteName != null) {
            bootstrapService.getPostDetails(postId, new ListPostCallback(this));
        }
    }

    /**
     * Fills the page with the post. It runs again when the whole post arrives after a partial one.
     */
    void showPost(RebelBlocObject post) {
        // Only a post that was not there before, that is one from the server, is revealed.
        boolean firstShow = rebelBloc == null;
        // The post is stored before the attachment check, so a post that arrives while the
        // fragment is detached is still kept.
        rebelBloc = post;
        if (!isAdded() || view == null) {
            return;
        }
        progressBar.setVisibility(View.GONE);
        view.actionButtons.setVisibility(View.VISIBLE);
        view.footerHeadline.setVisibility(View.VISIBLE);
        view.shareActionButton.setVisibility(View.VISIBLE);

        // The order matters: showAuthor sets authorSiteId before showFollowButtons reads it,
        // showHeader sets videoId for playVideo, and showLikes computes liked before it calls
        // updateLikeViews.
        showHeader();
        showAuthor();
        showBody();
        showTweet();
        showTags();
        showBadges();
        showGallery();
        showQuiz();
        showReactions();
        showLikes();
        showFollowButtons();
        showComments();
        showNeighbours();

        // The reveal runs only for the first post shown and only when this page is the visible
        // one; the screen size in pixels goes to CircularRevealRunnable.
        if (firstShow && getUserVisibleHint()) {
            Point size = new Point();
            getActivity().getWindowManager().getDefaultDisplay().getSize(size);
            view.scrollView.post(new CircularRevealRunnable(this, size));
        }
        // A page without a header image, and any teaser, paints the action bar in the primary
        // color at once.
        if (Utils.isEmpty(getImageToShare()) || rebelBloc.isTeaserOnly()) {
            if (mSetActionBar != null && getUserVisibleHint()) {
                mSetActionBar.setActionBarColor(R.color.color_primary);
            }
        }
        // When the fragment is not resumed yet, onResume makes this call instead.
        if (mBlocloaded != null && isResumed()) {
            mBlocloaded.ChangeActionBarAfterRebelBlocloaded(true);
            mBlocloaded = null;
        }
        // The flag is cleared first, so a second showPost for the full post does not scroll to the
        // comments again.
        if (scrollToComments) {
            scrollToComments = false;
            view.scrollView.post(new ScrollToCommentsRunnable(this));
        }
        // The options menu depends on rebelBloc (the bookmark item), so it is rebuilt once the
        // post is there.
        getActivity().supportInvalidateOptionsMenu();
    }

    /**
     * The header image url, or "" when the post has none.
     */
    public String getImageToShare() {
        if (rebelBloc == null) {
            return "";
        }
        // Posts with a splash take the large image for the device type; the others take the plain
        // image.
        String image = rebelBloc.splash != null ? rebelBloc.getBigImage(tablet) : rebelBloc.getImage();
        return image != null ? image : "";
    }

    private void showHeader() {
        String image = getImageToShare();
        // The main video is tried first; the splash video is used only when the main one has no
        // YouTube id.
        videoId = findYouTubeId(rebelBloc.getVideo());
        if (videoId == null) {
            videoId = findYouTubeId(rebelBloc.getSplash_video());
        }
        // hasVideo is also true for a video url that is not on YouTube; playVideo opens such urls
        // outside the app.
        boolean hasVideo = videoId != null || !Utils.isEmpty(rebelBloc.getVideo());
        // The test ignores case, so both ".GIF" and ".gif" images go to the web view.
        boolean isGif = image.toLowerCase().endsWith(".gif");

        if (isGif) {
            // The web view takes the image's aspect: 300x150 on a 360dp wide screen gives 180dp.
            webView.setVisibility(View.VISIBLE);
            webView.loadImage(image, GifWebView.ScaleType.CENTER_CROP);
            float widthDp = getResources().getDisplayMetrics().widthPixels / getResources().getDisplayMetrics().density;
            // When the size is unknown, the ratio falls back to 0.5625 (16:9); on a 360dp wide
            // screen that makes the header 360 × 0.5625 = 202.5dp high.
            float ratio = rebelBloc.getWidth() > 0 && rebelBloc.getHeight() > 0 ? (float) rebelBloc.getHeight() / rebelBloc.getWidth() : 0.5625f;
            webView.post(new HeaderAspectUpdater(this, widthDp * ratio));
        } else {
            webView.setVisibility(View.GONE);
        }

        // A GIF is left out of mainImage, since the web view above shows it.
        boolean hasImage = !Utils.isEmpty(image) && !isGif;
        view.mainimage_layout.setVisibility(hasImage || hasVideo ? View.VISIBLE : View.GONE);
        if (hasImage) {
            if (rebelBloc.getWidth() > 0 && rebelBloc.getHeight() > 0) {
                // The aspect ratio is width over height: a 1200×800 image gives 1.5.
                view.mainImage.setAspectRatio((float) rebelBloc.getWidth() / rebelBloc.getHeight());
            }
            view.mainImage.setImageURI(Uri.parse(image));
        }
        view.video_play_icon.setVisibility(hasVideo ? View.VISIBLE : View.GONE);

        // The date sits under the image when there is one, and on its own otherwise.
        boolean underImage = hasImage || hasVideo || isGif;
        String date = Utils.getTimestampPrettyFormat(rebelBloc.getCreated_ts());
        view.date.setText(date);
        view.date_without_image.setText(date);
        view.date.setVisibility(underImage ? View.VISIBLE : View.GONE);
        view.separatorId.setVisibility(underImage ? View.VISIBLE : View.GONE);
        view.date_without_image.setVisibility(underImage ? View.GONE : View.VISIBLE);
        view.separatorId_without_image.setVisibility(underImage ? View.GONE : View.VISIBLE);

        String credit = rebelBloc.getPhotoCredit();
        view.photoCredits.setText(credit);
        // The credit shows only when it is non-empty and there is an image, video or GIF for it to
        // sit under.
        view.photoCredits.setVisibility(!Utils.isEmpty(credit) && underImage ? View.VISIBLE : View.GONE);
    }

    private static String findYouTubeId(String url) {
        if (url == null) {
            return null;
        }
        Matcher matcher = YOUTUBE_ID.matcher(url);
        return matcher.find() ? matcher.group(1) : null;
    }

    private void showAuthor() {
        view.headline.setText(rebelBloc.getVisibleHeadline());
        view.author_name.setText(rebelBloc.getVisibleAuthor());
        view.authorByTextView.setVisibility(Utils.isEmpty(rebelBloc.getVisibleAuthor()) ? View.GONE : View.VISIBLE);
        String avatar = rebelBloc.getVisibleAvatar();
        if (!Utils.isEmpty(avatar)) {
            view.authorAvatar.setImageURI(Uri.parse(avatar));
        }
        // A value of 0 or less means the post names no author site, so the post's own site is
        // used.
        authorSiteId = rebelBloc.getAuthorSiteId() > 0 ? rebelBloc.getAuthorSiteId() : rebelBloc.getSite_id();

        String originalUrl = rebelBloc.getOriginal_url();
        // A missing url, an empty one and the literal text "null" are all treated as having no
        // host; otherwise only the host part of the url is shown.
        String host = !Utils.isEmpty(originalUrl) && !"null".equals(originalUrl) ? Uri.parse(originalUrl).getHost() : null;
        view.original_url_host.setText(host);
        view.original_url_host.setVisibility(Utils.isEmpty(host) ? View.GONE : View.VISIBLE);
        if (!Utils.isEmpty(host) && !Utils.isEmpty(rebelBloc.getFavicon())) {
            view.favicon.setImageURI(Uri.parse(rebelBloc.getFavicon()));
            view.favicon.setVisibility(View.VISIBLE);
        } else {
            view.favicon.setVisibility(View.GONE);
        }

        // A post stuck from another site names that site.
        String resticked = rebelBloc.getRestickedSiteTitle();
        view.layout_posted_by.setVisibility(Utils.isEmpty(resticked) ? View.GONE : View.VISIBLE);
        view.lbl_posted_by_url.setText(Utils.isEmpty(resticked) ? "" : getString(R.string.reading_posted_by, resticked));
    }

    private void showBody() {
        // Teasers show their brief and send the reader to the original page for the rest.
        String body = rebelBloc.isTeaserOnly() ? rebelBloc.getBrief()
                : rebelBloc.body != null ? rebelBloc.getDescription() : rebelBloc.getBrief();
        if (body == null) {
            body = "";
        }
        // The viewport tag and the max-width rule keep images, iframes and videos inside the
        // screen width.
        String html = "<html><head><meta name=\"viewport\" content=\"width=device-width, initial-scale=1\">"
                + "<style>body{margin:16px;} img,iframe,video{max-width:100%;height:auto;}</style></head><body>"
                + body + "</body></html>";
        // With basehost as the base url, relative links and image paths in the body resolve
        // against the server.
        bodyWebView.loadDataWithBaseURL(Constants.basehost, html, "text/html", "UTF-8", null);

        // The link to the original source shows for teasers and for posts that link out directly,
        // but only when the post has a url.
        boolean linksOut = rebelBloc.isTeaserOnly() || rebelBloc.getDirectLinksOut();
        view.rebelbloc_original_source.setVisibility(linksOut && !Utils.isEmpty(rebelBloc.getUrl()) ? View.VISIBLE : View.GONE);
    }

    private void showTweet() {
        // Only posts whose provider id is 2 get the original-tweet block; all other posts hide it.
        if (rebelBloc.getProvider_id() != 2) {
            view.tweetOriginalLayout.setVisibility(View.GONE);
            return;
        }
        view.tweetOriginalLayout.setVisibility(View.VISIBLE);
        view.authornametextOriginal.setText(rebelBloc.getVisibleAuthor());
        view.authorscreennametextOriginal.setText("@" + rebelBloc.getAuthor_screen_name());
        view.headlineOriginal.setText(rebelBloc.getTwitterHeadlineClean());
        view.dateOriginal.setText(Utils.getTimestampPrettyFormat(rebelBloc.getCreated_ts()));
        if (!Utils.isEmpty(rebelBloc.getVisibleAvatar())) {
            view.authorAvatarOriginal.setImageURI(Uri.parse(rebelBloc.getVisibleAvatar()));
        }
    }

    private void showTags() {
        PredicateView tabsLayout = view.tabsLayout;
        // The views are removed first because showPost can run twice, and the tags would otherwise
        // appear twice.
        tabsLayout.removeAllViews();
        String[] tags = rebelBloc.getPublicTags();
        if (Utils.isEmpty(tags)) {
            tabsLayout.setVisibility(View.GONE);
            return;
        }
        tabsLayout.setVisibility(View.VISIBLE);
        for (String tag : tags) {
            TextView tagView = new TextView(getActivity());
            tagView.setText(tag);
            tagView.setTextColor(getResources().getColor(R.color.color_primary));
            // Tags open their posts on the main screen only.
            if (getActivity() instanceof RebelSite) {
                tagView.setOnClickListener(new TagClickListener(this, tagView));
            }
            tabsLayout.addView(tagView, new PredicateView.LayoutParams(10, 10));
        }
    }

    /**
     * Badges start stacked on each other and spread out to the right.
     */
    private void showBadges() {
        RelativeLayout badgesLayout = view.badgesLayout;
        // The layout is cleared for the same reason as the tags, since showPost may run again.
        badgesLayout.removeAllViews();
        ArrayList<RebelBlocParent.Badge> badges = rebelBloc.getBadgeDetails();
        if (badges == null) {
            return;
        }
        // 32dp in pixels: at density 2 this is 64px, and the spacing passed below is 64 + 16 =
        // 80px.
        int size = (int) (32 * getResources().getDisplayMetrics().density);
        for (RebelBlocParent.Badge badge : badges) {
            // Badges without an avatar are skipped, so the child count can be lower than the badge
            // count.
            if (!Utils.isEmpty(badge.avatar)) {
                SimpleDraweeView badgeView = new SimpleDraweeView(getActivity());
                badgeView.setImageURI(Uri.parse(badge.avatar));
                badgesLayout.addView(badgeView, new RelativeLayout.LayoutParams(size, size));
            }
        }
        // With one badge or none there is nothing to spread, so the animation runs only for two or
        // more.
        if (badgesLayout.getChildCount() > 1) {
            SpacingAnimation animation = new SpacingAnimation(this, badgesLayout.getChildCount(), badgesLayout, size + size / 4);
            animation.setDuration(getResources().getInteger(android.R.integer.config_mediumAnimTime));
            badgesLayout.startAnimation(animation);
        }
    }

    private void showGallery() {
        ArrayList<String> slides = new ArrayList<>();
        if (rebelBloc.slideshow != null) {
            for (RebelBlocParent.Slide slide : rebelBloc.slideshow) {
                // Slides with empty media are dropped; when none are left, the gallery is hidden.
                if (!Utils.isEmpty(slide.media)) {
                    slides.add(slide.media);
                }
            }
        }
        if (slides.isEmpty()) {
            galleryLayout.setVisibility(View.GONE);
            return;
        }
        galleryLayout.setVisibility(View.VISIBLE);
        galleryPager.setAdapter(new GalleryPagerAdapter(getActivity(), slides));
        galleryIndicator.setViewPager(galleryPager);
    }

    private void showQuiz() {
        if (rebelBloc.getCtas() != null && rebelBloc.getCtas().quiz != null) {
            view.quizLayout.setVisibility(View.VISIBLE);
            // replace keeps a second showPost from stacking two quiz fragments.
            // commitAllowingStateLoss is used because showPost can run from a network response
            // after the state has been saved, where a plain commit would throw.
            getChildFragmentManager().beginTransaction()
                    .replace(R.id.permalink_quiz, PostQuizFragment.newInstance(rebelBloc), PostQuizFragment.TAG_POST_QUIZ)
                    .commitAllowingStateLoss();
        } else {
            view.quizLayout.setVisibility(View.GONE);
        }
    }

    private void showReactions() {
        int likes = rebelBloc.getLike_count();
        int reposts = rebelBloc.getRepost_count();
        // The block hides only when both counts are 0. With 3 likes and 0 reposts it shows the
        // likes text and leaves the reposts text blank.
        view.rebelbloc_reactions.setVisibility(likes > 0 || reposts > 0 ? View.VISIBLE : View.GONE);
        view.rebelbloc_reaction_likes.setText(likes > 0 ? getString(R.string.reading_likes_count, likes) : "");
        view.rebelbloc_reaction_reposts.setText(reposts > 0 ? getString(R.string.reading_reposts_count, reposts) : "");
    }

    private void showLikes() {
        if (rebelBloc.likes != null && rebelBloc.likes.sites != null && !rebelBloc.likes.sites.isEmpty()) {
            view.setInlineLikes(rebelBloc.likes.sites);
            // The post also counts as liked when the user's site id, as a string, is one of the
            // keys in likes.sites.
            liked = rebelBloc.isLiked() || rebelBloc.likes.sites.containsKey(String.valueOf(RebelUserInfo.getUserSiteId()));
        } else {
            view.hideInlineLikes();
            liked = rebelBloc.isLiked();
        }
        // liked is still computed when the white label has no likes, but the two like buttons are
        // hidden.
        boolean canLike = WhiteLabelHelper.hasLike(getActivity());
        view.likeButton.setVisibility(canLike ? View.VISIBLE : View.GONE);
        view.shareLikeButton.setVisibility(canLike ? View.VISIBLE : View.GONE);
        updateLikeViews();
    }

    /**
     * Shows liked on both like buttons. The toggle's listener is off meanwhile, since every change
     * of the toggle likes or unlikes.
     */
    void updateLikeViews() {
        view.shareLikeButton.setOnCheckedChangeListener(null);
        view.shareLikeButton.setChecked(liked);
        view.shareLikeButton.setOnCheckedChangeListener(new PermalinkToggleListener(this));
        // The text and the icon of the plain like button follow liked, just as the toggle does.
        view.likeButton.setText(liked ? R.string.liked : R.string.like);
        view.likeButton.setCompoundDrawablesWithIntrinsicBounds(liked ? R.drawable.ic_action_like_river_on : R.drawable.ic_action_like_river, 0, 0, 0);
    }

    /**
     * Likes or unlikes the post; logged-out users go to the login screen instead.
     */
    void toggleLike() {
        // By this point the toggle has already flipped, so updateLikeViews puts it back to the
        // stored state before the login screen opens.
        if (!RebelUserInfo.isUserLogged()) {
            updateLikeViews();
            startActivity(new Intent(getActivity(), Login.class));
            return;
        }
        // The state changes before the request is sent; LikeToggleCallback sets it back and tells
        // the user if the request fails.
        liked = !liked;
        rebelBloc.setLiked(liked);
        updateLikeViews();
        LikeRequest request = new LikeRequest(RebelUserInfo.getUserSiteId(), rebelBloc.getId(), rebelBloc.getSite_id());
        if (liked) {
            postServices.like(request, new LikeToggleCallback(this, true));
        } else {
            postServices.unlike(request, new LikeToggleCallback(this, false));
        }
    }

    /**
     * The follow buttons show once the follow states are known: the author's from the server, the
     * section's after its title is found in the cached sections.
     */
    private void showFollowButtons() {
        // Both buttons start hidden. AuthorFollowStatusCallback shows the author button, and
        // ShowFollowButtonRunnable handles the section button, once each state is known.
        view.followAuthorButton.setVisibility(View.GONE);
        view.followSectionButton.setVisibility(View.GONE);
        if (!RebelUserInfo.isUserLogged()) {
            return;
        }
        int userSiteId = RebelUserInfo.getUserSiteId();
        // No author follow check runs for the user's own site, or when authorSiteId is 0 or less.
        if (authorSiteId > 0 && authorSiteId != userSiteId) {
            siteServices.isSiteFollowed(userSiteId, authorSiteId, new AuthorFollowStatusCallback(this));
        }
        int[] subpageIds = rebelBloc.getSubpages();
        if (subpageIds != null) {
            for (int subpageId : subpageIds) {
                // Only the first non-zero subpage id is looked up; the break stops after it.
                if (subpageId != 0) {
                    new Thread(new LoadSubpagesRunnable(this, subpageId)).start();
                    break;
                }
            }
        }
    }

    /**
     * Runs off the UI thread once the sections are read: asks whether the user follows the
     * section. Nothing happens when no sections are cached.
     */
    void checkSectionFollowed(int subPageId, ArrayList subpages) {
        // A null list means no sections were cached, and then sectionId stays unchanged and no
        // request is sent.
        if (subpages != null) {
            sectionId = subPageId;
            siteServices.isSectionFollowed(RebelUserInfo.getUserSiteId(), subPageId, new FollowSubpageCallback(this, subpages, subPageId));
        }
    }

    void setSection(String title, String url) {
        sectionTitle = title;
        sectionUrl = url;
        // Posting to the button's queue runs ShowFollowButtonRunnable on the UI thread, whatever
        // thread calls setSection.
        view.followSectionButton.post(new ShowFollowButtonRunnable(this, title));
    }

    void setAuthorFollowButton(boolean followed) {
        view.followAuthorButton.setText(followed ? R.string.following : R.string.follow);
        view.followAuthorButton.setSelected(followed);
        view.followAuthorButton.setVisibility(View.VISIBLE);
    }

    void setSectionFollowButton(boolean followed, String title) {
        view.followSectionButton.setText(getString(followed ? R.string.reading_following_section : R.string.reading_follow_section, title));
        view.followSectionButton.setSelected(followed);
    }

    /**
     * The button shows the new state at once; FollowToggleCallback keeps it or puts it back.
     */
    private void toggleAuthorFollow() {
        // The old state goes to the callback as the unfollow flag. authorFollowed itself is not
        // changed here; only the button shows the new state.
        boolean unfollow = authorFollowed;
        setAuthorFollowButton(!authorFollowed);
        FollowToggleCallback callback = new FollowToggleCallback(this, true, authorSiteId, unfollow);
        if (unfollow) {
            siteServices.unfollowSite(RebelUserInfo.getUserSiteId(), FollowSiteBody.unfollowInstance(authorSiteId), callback);
        } else {
            siteServices.followSite(RebelUserInfo.getUserSiteId(), FollowSiteBody.followInstance(authorSiteId), callback);
        }
    }

    private void toggleSectionFollow() {
        boolean unfollow = sectionFollowed;
        setSectionFollowButton(!sectionFollowed, sectionTitle);
        // sectionId comes from checkSectionFollowed and is sent together with the post's site id.
        FollowToggleCallback callback = new FollowToggleCallback(this, false, sectionId, unfollow);
        if (unfollow) {
            siteServices.unfollowSection(RebelUserInfo.getUserSiteId(), FollowSectionBody.unfollowInstance(rebelBloc.getSite_id(), sectionId), callback);
        } else {
            siteServices.followSection(RebelUserInfo.getUserSiteId(), FollowSectionBody.followInstance(rebelBloc.getSite_id(), sectionId), callback);
        }
    }

    /**
     * Puts the community comments, and the internal ones when the user may see them, under the
     * post, and asks for the comment count.
     */
    private void showComments() {
        if (!WhiteLabelHelper.commentsEnabled(getActivity())) {
            view.commentsPlaceholder.setVisibility(View.GONE);
            view.commentsButton.setVisibility(View.GONE);
            view.shareCommentsButton.setVisibility(View.GONE);
            view.commentsCountView.setVisibility(View.GONE);
            return;
        }
        int postSiteId = rebelBloc.getSite_id();
        // replace swaps in a fresh community comments fragment each time showPost runs, instead of
        // adding a second one.
        getChildFragmentManager().beginTransaction()
                .replace(R.id.community_comments, CommentsFragment.newInstance(CommentsFragment.TYPE_COMMUNITY,
                        rebelBloc.getId(), postSiteId, permissions.editPost, rebelBloc.getPost_url(), true))
                .commitAllowingStateLoss();
        showInternalComments();
        commentsService.getCommentsCount(postSiteId, rebelBloc.getId(), new CommentsCountCallback(this));
    }

    private void showInternalComments() {
        // The visibility check keeps the internal comments from being added twice when both
        // showComments and updatePermissions reach this point.
        if (canEditComments && view.internalComments.getVisibility() != View.VISIBLE) {
            view.internalComments.setVisibility(View.VISIBLE);
            getChildFragmentManager().beginTransaction()
                    .replace(R.id.internal_comments, CommentsFragment.newInstance(CommentsFragment.TYPE_INTERNAL,
                            rebelBloc.getId(), rebelBloc.getSite_id(), permissions.editPost, rebelBloc.getPost_url(), true))
                    .commitAllowingStateLoss();
        }
    }

    void setCommentsCount(int count) {
        // A count of 5 shows "5" in the counter and the comments_count text on the button; a count
        // of 0 clears the counter and shows the plain comment label.
        view.commentsCountView.setText(count > 0 ? String.valueOf(count) : "");
        if (count > 0) {
            view.commentsButton.setText(getString(R.string.comments_count, count));
        } else {
            view.commentsButton.setText(R.string.comment);
        }
    }

    private void openComments() {
        Intent intent = new Intent(getActivity(), CommentsActivity.class);
        intent.putExtra("post_id", rebelBloc.getId());
        intent.putExtra("site_id", rebelBloc.getSite_id());
        intent.putExtra("post_url", rebelBloc.getPost_url());
        startActivity(intent);
    }

    /**
     * The previous and next posts come from the pager's post list when there is one. Otherwise
     * they come from the cached home or river posts, and then from the home posts fetched anew.
     */
    private void showNeighbours() {
        // From the second call on, the stored neighbours are redrawn and nothing new is fetched.
        if (neighboursRequested) {
            if (neighbours != null) {
                showNeighbours(neighbours, neighbourIndex, true);
            }
            return;
        }
        neighboursRequested = true;
        // postList and position come from the pager's arguments, so the neighbours are simply the
        // items on either side of position.
        if (postList != null) {
            if (customizeActionBar) {
                // a list opened from the river is kept for the pages opened later without one
                new Thread(new StoreRiverResponseRunnable(this, postList)).start();
            }
            showNeighbours(postList, position, true);
        } else {
            // The cached neighbours are read on a background thread while the fresh home posts are
            // requested, if the device is online.
            new Thread(new LoadCachedDataRunnable(this, false)).start();
            if (MyApp.isConnected()) {
                String subpage = WhiteLabelHelper.getWhiteLabelHomeSubpage();
                // An empty home subpage is sent as null.
                bootstrapService.getSitePosts(0, 20, null, WhiteLabelHelper.getWhiteLabelSiteId(),
                        subpage.isEmpty() ? null : subpage, new HomePostsCallback(this));
            }
        }
    }

    /**
     * Takes the neighbours from the home posts, when this post is among them. Callable off the UI
     * thread.
     */
    void showBootstrapNeighbours(boolean forceRedraw, GetBootstrapResponse response) {
        // The source list is copied into a new ArrayList before postNeighbours searches it.
        postNeighbours(forceRedraw, new ArrayList<>(response.getSourceList()));
    }

    /**
     * Same as showBootstrapNeighbours, for the river's posts.
     */
    void showRiverNeighbours(boolean forceRedraw, List components) {
        postNeighbours(forceRedraw, new ArrayList<RebelBlocObject>(components));
    }

    /**
     * The list is searched for an entry whose id equals this post's id, skipping null entries. The
     * first match is drawn on the UI thread through PrevNextUpdater. No match, a null rebelBloc or
     * a detached fragment (null activity) leaves the neighbours as they are.
     */
    private void postNeighbours(boolean forceRedraw, ArrayList<RebelBlocObject> list) {
        if (rebelBloc == null) {
            return;
        }
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i) != null && list.get(i).getId() == rebelBloc.getId()) {
                Activity activity = getActivity();
                if (activity != null) {
                    activity.runOnUiThread(new PrevNextUpdater(this, list, i, forceRedraw));
                }
                return;
            }
        }
    }

    /**
     * Shows the posts before and after index in the list. Without forceRedraw, neighbours already
     * shown are kept.
     */
    void showNeighbours(ArrayList<RebelBlocObject> list, int index, boolean forceRedraw) {
        // This reads as view == null || (neighbours != null && !forceRedraw): nothing can be drawn
        // without the view, and existing neighbours stay unless a redraw is forced.
        if (view == null || neighbours != null && !forceRedraw) {
            return;
        }
        neighbours = list;
        neighbourIndex = index;
        // In a list of 5, index 0 has only a next post, index 4 only a previous one, and index 2
        // both; a list of one hides the whole row.
        boolean hasPrev = index > 0;
        boolean hasNext = index < list.size() - 1;
        view.prevNextWrapper.setVisibility(hasPrev || hasNext ? View.VISIBLE : View.GONE);
        showNeighbour(hasPrev ? list.get(index - 1) : null, view.prevWrapper, view.prevImage, view.prevSection, view.prevTitle);
        showNeighbour(hasNext ? list.get(index + 1) : null, view.nextWrapper, view.nextImage, view.nextSection, view.nextTitle);
    }

    private void showNeighbour(RebelBlocObject post, View wrapper, SimpleDraweeView image, TextView section, TextView title) {
        if (post == null) {
            // INVISIBLE rather than GONE keeps the empty slot's space, so the remaining neighbour
            // stays on its own side.
            wrapper.setVisibility(View.INVISIBLE);
            return;
        }
        wrapper.setVisibility(View.VISIBLE);
        title.setText(post.getVisibleHeadline());
        String imageUrl = post.splash != null ? post.getFrontpageImage(tablet) : post.getImage();
        image.setVisibility(Utils.isEmpty(imageUrl) ? View.GONE : View.VISIBLE);
        if (!Utils.isEmpty(imageUrl)) {
            image.setImageURI(Uri.parse(imageUrl));
        }
        // The section label stays hidden until SubpageTitleLoader finds the title on its thread.
        section.setVisibility(View.GONE);
        if (!Utils.isEmpty(post.getSubpages())) {
            new Thread(new SubpageTitleLoader(this, section, post)).start();
        }
    }

    private void openNeighbour(int index, boolean swipeLeft) {
        // neighbours is the list that was drawn last, so the index passed in refers to it.
        if (getActivity() instanceof RebelFragmentAbstract.OnShowPostListener) {
            ((RebelFragmentAbstract.OnShowPostListener) getActivity()).onShowPostAnimated(index, neighbours, true, swipeLeft, customizeActionBar);
        }
    }

    /**
     * Shows the YouTube video in the header, or opens any other video outside the app.
     */
    private void playVideo() {
        if (videoId == null) {
            startActivity(IntentUtils.getIntentLinkOpener(getActivity(), rebelBloc.getVideo()));
            return;
        }
        view.video_play_icon.setVisibility(View.GONE);
        view.youtubeFragmentLinearId.setVisibility(View.VISIBLE);
        // A new player fragment is placed in the child fragment manager each time;
        // YouTubeInitListener receives videoId once the player is initialized with the key from
        // resources.
        view.youtubeFragment = YouTubePlayerSupportFragment.newInstance();
        view.fragmentTransaction = getChildFragmentManager().beginTransaction();
        view.fragmentTransaction.replace(R.id.videoYoutubeFragment, view.youtubeFragment).commitAllowingStateLoss();
        view.youtubeFragment.initialize(getString(R.string.reading_youtube_api_key), new YouTubeInitListener(this, videoId));
    }

    /**
     * Opens the images of the body's carousel full screen, when it has one.
     */
    private void openSlideShow() {
        String description = rebelBloc.body != null ? rebelBloc.getDescription() : null;
        // The slideshow opens only when the loaded body has images inside ".item" elements; a
        // partial post (null body) does nothing.
        if (!Utils.isEmpty(description) && !Jsoup.parse(description).select(".item img").isEmpty()) {
            Intent intent = new Intent(getActivity(), SlideShowActivity.class);
            intent.putExtra("HTMLdescription", description);
            startActivity(intent);
        }
    }

    private void showAuthorPage() {
        if (getActivity() instanceof OnShowAuthorPageListener) {
            ((OnShowAuthorPageListener) getActivity()).onShowAuthorPage(authorSiteId);
        }
    }

    private String getShareUrl() {
        // The shortened url is used when the post has one; otherwise SocialUtils derives a share
        // url from the post url.
        return rebelBloc.getShortenUrl() != null ? rebelBloc.getShortenUrl() : SocialUtils.getUrlToShare(rebelBloc.getPost_url());
    }

    private void share(String network) {
        tracker.sendEvent(network, "share", rebelBloc.getPost_url(), null);
        String title = rebelBloc.getVisibleHeadline();
        String url = getShareUrl();
        // The network names match those passed from onClick; any other name, such as "Dialog",
        // opens the share dialog.
        switch (network) {
            case "Facebook":
                SocialUtils.shareOnFacebook(getActivity(), title, url, getImageToShare());
                break;
            case "Twitter":
                SocialUtils.shareOnTwitter(getActivity(), title, url);
                break;
            case "Reddit":
                SocialUtils.shareOnReddit(getActivity(), title, url);
                break;
            case "GooglePlus":
                startActivity(SocialUtils.getGPlusShareIntent(getActivity(), title, url));
                break;
            case "Pinterest":
                SocialUtils.shareOnPinterest(getActivity(), title, url, getImageToShare());
                break;
            case "Email":
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("message/rfc822");
                intent.putExtra(Intent.EXTRA_SUBJECT, title);
                intent.putExtra(Intent.EXTRA_TEXT, url);
                startActivity(Intent.createChooser(intent, getString(R.string.share)));
                break;
            default:
                SharePostDialogFragment.newInstance(title, url, getImageToShare()).show(getFragmentManager(), "share");
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // Clicks that come before the post is there are ignored.
        if (rebelBloc == null) {
            return;
        }
        int id = v.getId();
        if (id == R.id.mainImage || id == R.id.video_play_icon) {
            // The visible play icon means a video is waiting, so a tap on the image plays it;
            // otherwise the tap opens the body's slideshow.
            if (view.video_play_icon.getVisibility() == View.VISIBLE) {
                playVideo();
            } else {
                openSlideShow();
            }
        } else if (id == R.id.authorAvatar || id == R.id.authornametext) {
            showAuthorPage();
        } else if (id == R.id.read_full_article) {
            startActivity(IntentUtils.getIntentLinkOpener(getActivity(), rebelBloc.getUrl()));
        } else if (id == R.id.fab_share) {
            share("Dialog");
        } else if (id == R.id.facebook_share) {
            share("Facebook");
        } else if (id == R.id.twitter_share) {
            share("Twitter");
        } else if (id == R.id.reddit_share) {
            share("Reddit");
        } else if (id == R.id.gplus_share) {
            share("GooglePlus");
        } else if (id == R.id.email_share) {
            share("Email");
        } else if (id == R.id.pinterest_share) {
            share("Pinterest");
        } else if (id == R.id.comments_share) {
            openComments();
        } else if (id == R.id.show_comments) {
            view.scrollView.post(new ScrollToCommentsRunnable(this));
        } else if (id == R.id.like) {
            // toggling fires PermalinkToggleListener, which likes or unlikes
            view.shareLikeButton.toggle();
        } else if (id == R.id.follow_author_button || id == R.id.follow_section_button) {
            // Following needs a logged-in user; without one, the login screen opens and nothing is
            // toggled.
            if (!RebelUserInfo.isUserLogged()) {
                startActivity(new Intent(getActivity(), Login.class));
            } else if (id == R.id.follow_author_button) {
                toggleAuthorFollow();
            } else {
                toggleSectionFollow();
            }
        } else if (id == R.id.prev_container) {
            // The flag passed with the index tells the host which way to animate: true for the
            // previous post, false for the next.
            openNeighbour(neighbourIndex - 1, true);
        } else if (id == R.id.next_container) {
            openNeighbour(neighbourIndex + 1, false);
        } else if (id == R.id.replyOriginal) {
            // The reply opens the tweet composer page with the provider post id as the tweet being
            // replied to.
            startActivity(IntentUtils.getIntentLinkOpener(getActivity(),
                    String.format("https://twitter.com/intent/tweet?in_reply_to=%s", rebelBloc.getProvider_post_id())));
        } else if (id == R.id.retweetOriginal) {
            v.post(new RetweetRunnable(this, rebelBloc.getProvider_post_id()));
        } else if (id == R.id.favoriteOriginal) {
            v.post(new FavoriteRunnable(this, rebelBloc.getProvider_post_id()));
        }
    }

    /**
     * Raises the action bar's alpha as the header scrolls under it: opaque once scrolled by the
     * header's height, and at once when there is no header.
     */
    @Override
    public void onScrollChanged() {
        if (alphaChangeListener == null || !getUserVisibleHint() || view == null) {
            return;
        }
        // The header height comes from the image layout, or else from the GIF web view, or else it
        // is 0.
        int headerHeight = view.mainimage_layout.getVisibility() == View.VISIBLE ? view.mainimage_layout.getHeight()
                : webView.getVisibility() == View.VISIBLE ? webView.getHeight() : 0;
        int scrollY = view.scrollView.getScrollY();
        // With a 400px header, a scroll of 100 gives 100 × 255 / 400 = 63 (integer division); a
        // scroll of 500 gives 318, which is capped at 255.
        int alpha = headerHeight > 0 ? Math.min(255, scrollY * 255 / headerHeight) : 255;
        alphaChangeListener.onAlphaChanged(alpha);
    }

    @Override
    public void onCommentsClicked() {
        openComments();
    }

    @Override
    public void onAuthorClicked(int siteId) {
        if (getActivity() instanceof OnShowAuthorPageListener) {
            ((OnShowAuthorPageListener) getActivity()).onShowAuthorPage(siteId);
        }
    }

    /**
     * The count is not used here; setCommentsCount gets it from the getCommentsCount request.
     */
    @Override
    public void onCommentsLoaded(int count) {
    }

    /**
     * Called by the pager when it shows this page: tracks the page view and retries a failed
     * load.
     */
    public void onPageVisible(String url) {
        if (url != null) {
            tracker.trackPageView(url);
        }
        // The retry runs as a posted task on the view's queue; before onCreateView there is no
        // view, and then nothing is retried.
        if (getView() != null) {
            getView().post(new ReloadIfPendingRunnable(this));
        }
    }

    public void updatePermissions(Settings.Permissions permissions) {
        this.permissions = permissions;
        // onCreate ORs its argument into this flag, so a value set here before onCreate is not
        // lost.
        this.canEditComments = permissions.editPostComments;
        // When the post is already shown, the internal comments are added now; otherwise showPost
        // adds them later.
        if (rebelBloc != null && view != null && isAdded() && WhiteLabelHelper.commentsEnabled(getActivity())) {
            showInternalComments();
        }
    }

    public void onHomeAction() {
        getActivity().onBackPressed();
    }

    public void onEditAction() {
        if (rebelBloc != null) {
            Intent intent = new Intent(getActivity(), EditPostActivity.class);
            intent.putExtra(EditPostActivity.ARG_SITE_ID, rebelBloc.getSite_id());
            intent.putExtra(EditPostActivity.ARG_REBELBLOC, (Parcelable) rebelBloc);
            intent.putExtra(EditPostActivity.ARG_SHOW_COMMENTS, permissions.editPostComments);
            startActivity(intent);
        }
    }

    public void onStatsAction() {
        if (rebelBloc != null) {
            Intent intent = new Intent(getActivity(), PostStatsActivity.class);
            intent.putExtra(PostStatsActivity.ARG_POST, (Parcelable) rebelBloc);
            startActivity(intent);
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        if (WhiteLabelHelper.isBookmarkEnabled() && rebelBloc != null) {
            boolean bookmarked = getBookmark() != null;
            // The string resource id also serves as the menu item id; onOptionsItemSelected
            // matches it.
            menu.add(Menu.NONE, R.string.reading_bookmark, Menu.NONE,
                    bookmarked ? R.string.reading_remove_bookmark : R.string.reading_bookmark);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.string.reading_bookmark && rebelBloc != null) {
            toggleBookmark();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private long getBookmarkSiteId() {
        // Bookmarks belong to the user's site on a white label, and to the last own site
        // otherwise.
        return WhiteLabelHelper.isWhiteLabel() ? RebelUserInfo.getUserSiteId() : RebelUserInfo.getLastOwnSiteId();
    }

    private Bookmark getBookmark() {
        return RebelUserInfo.getBookmark(getBookmarkSiteId(), rebelBloc.getId());
    }

    /**
     * Keeps the post for offline reading, with its images, or forgets it again.
     */
    private void toggleBookmark() {
        Bookmark bookmark = getBookmark();
        if (bookmark == null) {
            // The time is stored in seconds, as currentTimeMillis divided by 1000.
            bookmark = new Bookmark(null, rebelBloc.getId(), rebelBloc.getSite_id(), System.currentTimeMillis() / 1000,
                    rebelBloc.getVisibleHeadline(), getImageToShare(), false, getBookmarkSiteId());
            RebelUserInfo.addOrReplaceBookmark(bookmark);
            // The post and its images are stored on a background thread; removing a bookmark
            // deletes the cached image the same way.
            new Thread(new StoreBookmarkRunnable(this, rebelBloc)).start();
            RMStyle.RMSnackBar(getActivity().findViewById(android.R.id.content), R.string.reading_bookmark_added, RMStyle.RMSnackbarStyle.CONFIRM).show();
        } else {
            RebelUserInfo.removeBookmark(bookmark.getId());
            new Thread(new RemoveCachedImageRunnable(this, rebelBloc)).start();
            RMStyle.RMSnackBar(getActivity().findViewById(android.R.id.content), R.string.reading_bookmark_removed, RMStyle.RMSnackbarStyle.CONFIRM).show();
        }
        // The menu is rebuilt so that the item switches between adding and removing the bookmark.
        getActivity().supportInvalidateOptionsMenu();
    }
}
