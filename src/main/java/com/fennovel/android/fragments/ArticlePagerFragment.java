package com.fennovel.android.fragments;

import android.annotation.TargetApi;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.fennovel.android.R;
import com.fennovel.android.api.core.Settings;
import com.fennovel.android.data.RebelBlocObject;
import com.fennovel.android.data.RebelUserInfo;
import com.fennovel.android.data.WhiteLabelHelper;
import com.fennovel.android.events.UserLoginEvent;
import com.fennovel.android.util.Utils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * A fragment that inflates a {@link PermalinkFragment} and shows previous/next articles.
 * PermalinkFragment is the fragment that contains all the info of a bloc (image, headline, comments, etc).
 */
public class ArticlePagerFragment extends BaseFragment implements PermalinkFragment.OnAlphaChangeListener,
        PermalinkFragment.onChangeActionBarListener {

    /**
     * Pager pages are virtual: with a post list of n items and pagesPerPost p, it exposes n*p
     * pages that wrap over the list.
     */
    private ViewPager viewPager;
    private ArticlePagerAdapter pagerAdapter;

    private MenuItem editItem;
    MenuItem statsItem;
    boolean statsVisible = false;

    private Map<Integer, Integer> alphaByPage;
    private Drawable actionBarDrawable;
    private ActionBar actionBar;

    // If customizeActionBar is true, a custom background, icon and centered title are set in the actionbar.
    private boolean customizeActionBar;

    // If scrollToComments is true, the fragment will scroll to the comments area when it opens
    private boolean scrollToComments;

    /**
     * Repeat factor for the wrap-around pager. Forced to 1 whenever there is a single post or
     * article navigation is off, so no wrapping happens then.
     */
    private int pagesPerPost = 10;

    private Boolean pendingFlag = true;

    public static ArticlePagerFragment newInstance(int site_id, ArrayList<RebelBlocObject> posts, int position, boolean customizeActionBar) {
        return newInstance(site_id, posts, position, customizeActionBar, null, null);
    }

    public static ArticlePagerFragment newInstance(int site_id, ArrayList<RebelBlocObject> posts, int position,
                                                   boolean customizeActionBar, String title, String imageurl) {
        ArticlePagerFragment f = new ArticlePagerFragment();
        Bundle args = new Bundle();
        args.putInt("site_id", site_id);
        args.putParcelableArrayList("post_list", posts);
        args.putInt("position", position);
        args.putBoolean("customize_action_bar", customizeActionBar);
        if (!Utils.isEmpty(title)) args.putString("post_title", title);
        if (!Utils.isEmpty(imageurl)) args.putString("post_image", imageurl);
        f.setArguments(args);
        return f;
    }

    public static ArticlePagerFragment newInstance(int site_id, long postId) {
        return newInstance(site_id, postId, null, null, false);
    }

    public static ArticlePagerFragment newInstance(int site_id, long postId, String imageurl, String title) {
        return newInstance(site_id, postId, imageurl, title, false);
    }

    public static ArticlePagerFragment newInstance(int site_id, long postId, boolean scrollToComments) {
        return newInstance(site_id, postId, null, null, scrollToComments);
    }

    public static ArticlePagerFragment newInstance(boolean notificationFlag, int site_id, long postId) {
        return newInstance(site_id, postId, null, null, false);
    }

    public static ArticlePagerFragment newInstance(int site_id, long postId, String imageurl, String title, boolean scrollToComments) {
        ArticlePagerFragment f = new ArticlePagerFragment();
        Bundle args = new Bundle();
        args.putInt("site_id", site_id);
        args.putLong("postid", postId);
        args.putBoolean("scroll_to_comments", scrollToComments);
        if (!Utils.isEmpty(imageurl)) args.putString("post_image", imageurl);
        if (!Utils.isEmpty(title)) args.putString("post_title", title);
        f.setArguments(args);
        return f;
    }

    public static ArticlePagerFragment newInstance(Parcelable rebelbloc) {
        ArticlePagerFragment f = new ArticlePagerFragment();
        Bundle args = new Bundle();
        args.putParcelable("rebelbloc", rebelbloc);
        f.setArguments(args);
        return f;
    }

    public static ArticlePagerFragment newInstance(String sitename, String url, long postId) {
        ArticlePagerFragment f = new ArticlePagerFragment();
        Bundle args = new Bundle();
        args.putString("sitename", sitename);
        args.putString("url", url);
        if (postId > 0) args.putLong("postid", postId);
        f.setArguments(args);
        return f;
    }

    //holds the user permissions
    private Settings.Permissions permissions;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        permissions = new Settings.Permissions();

        customizeActionBar = getArguments().getBoolean("customize_action_bar", false);
        scrollToComments = getArguments().getBoolean("scroll_to_comments", false);

        alphaByPage = new HashMap<Integer, Integer>();

        if (RebelUserInfo.isUserLogged()) {
            // first, we check if site_id param is present. If so we use it to get site settings
            int site_id = getArguments().getInt("site_id", -1);
            // A site id from the post list is taken at the opened position. That position must be
            // inside the list.
            if (site_id < 0) {
                // if site_id param is not present, we will try to get post_list param, and get site_id from there
                ArrayList<RebelBlocObject> posts = getArguments().getParcelableArrayList("post_list");
                if (posts != null) {
                    site_id = posts.get(getArguments().getInt("position", 0)).getSite_id();
                }
            }

            // Permissions are only fetched for a positive site id. Otherwise the default
            // Permissions object stays in place.
            if (site_id > 0) {
                loadPermissions(site_id);
            }
        }

        // Paired with the unregister in onDestroy, so login events reach this fragment for its
        // whole lifetime, not just while its view exists.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.permalink_menu, menu);
        editItem = menu.findItem(R.id.menu_edit);
        if (editItem != null) {
            editItem.setVisible(permissions.editPost);
        }
        MenuItem addItem = menu.findItem(R.id.topbar_addPost);
        if (addItem != null) addItem.setVisible(false);
        statsItem = menu.findItem(R.id.menu_stats);
        if (statsItem != null) statsItem.setVisible(statsVisible);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The adapter is null when no argument combination matched in onCreateView. Menu actions
        // then go to the default handling.
        if (pagerAdapter == null) {
            return super.onOptionsItemSelected(item);
        }
        int selectedPage = viewPager.getCurrentItem();
        // instantiateItem hands back the fragment already created for this page when there is one,
        // so this reaches the visible PermalinkFragment.
        PermalinkFragment currentPage = (PermalinkFragment) pagerAdapter.instantiateItem(viewPager, selectedPage);

        if (currentPage != null) {
            switch (item.getItemId()) {
                case android.R.id.home:
                    currentPage.onHomeAction();
                    return true;

                case R.id.menu_edit:
                    currentPage.onEditAction();
                    // Edit and stats are not consumed here, so the default handling still runs
                    // after the page reacts.
                    return super.onOptionsItemSelected(item);

                case R.id.menu_stats:
                    currentPage.onStatsAction();
                    return super.onOptionsItemSelected(item);
            }
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceSate) {

        setHasOptionsMenu(true);
        // Kept for the view's lifetime and used by every alpha and color change. Taken here, since
        // a restored fragment is created before the activity sets its action bar. The host
        // activity must be an AppCompatActivity.
        actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();

        FrameLayout contentLayout = (FrameLayout) ButterKnife.findById(getActivity(), R.id.content_layout);
        if (contentLayout != null) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) contentLayout.getLayoutParams();
            // While this fragment shows, the content no longer sits below the toolbar, so the
            // article header can draw behind the action bar. onDestroyView restores the toolbar
            // anchor.
            params.addRule(RelativeLayout.BELOW, -1);
            contentLayout.setLayoutParams(params);
        }

        if (getResources().getBoolean(R.bool.hasMainActionBarDrawable)) {
            actionBarDrawable = getResources().getDrawable(R.drawable.ab_background);
        } else {
            int color = customizeActionBar ? Color.parseColor("#0095AE") : getResources().getColor(R.color.color_primary);
            actionBarDrawable = new ColorDrawable(color);
        }

        // The bar starts fully transparent. Pages raise the alpha through onAlphaChanged as they
        // scroll.
        actionBarDrawable.setAlpha(0);
        actionBar.setBackgroundDrawable(actionBarDrawable);

        if (customizeActionBar) {
            actionBar.setIcon(R.drawable.ic_home_small);

            actionBar.setDisplayShowCustomEnabled(true);
            View titleView = getActivity().getLayoutInflater().inflate(R.layout.actionbar_centered, null);
            ((TextView) titleView).setText(getString(R.string.community).toUpperCase());
            ActionBar.LayoutParams lp = new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT, 0);
            actionBar.setCustomView(titleView, lp);
        }

        boolean articleNavigationEnabled = WhiteLabelHelper.hasArticleNavigation(getActivity());
        ArrayList<RebelBlocObject> rebelblocs = getArguments().getParcelableArrayList("post_list");
        if (rebelblocs != null) {
            // we got a list of posts to which we navigate in a viewpager
            if (!articleNavigationEnabled) {
                // if the article navigation is deactivated, we add only the current post to the viewpager
                RebelBlocObject currentPost = rebelblocs.get(getArguments().getInt("position", 0));
                rebelblocs = new ArrayList<>();
                rebelblocs.add(currentPost);
                // With the list cut to the current post, the old index no longer applies. Removing
                // it makes later lookups default to 0, the only entry.
                getArguments().remove("position");
            }
            // we limit the pages per post to 1 if there are no other articles or if the article navigation is deactivated
            if (rebelblocs.size() == 1 || !articleNavigationEnabled) {
                pagesPerPost = 1;
            }
            String post_title = getArguments().getString("post_title", "");
            String imageurl = getArguments().getString("post_image", "");
            pagerAdapter = new ArticlePagerAdapter(getChildFragmentManager(), rebelblocs, post_title, imageurl);
        } else {
            // there is no list of posts, so we're not able to navigate to other posts
            pagesPerPost = 1;
            // when the site_id and postid are known, we pass them to the adapter
            int site_id = getArguments().getInt("site_id", -1);
            long postId = getArguments().getLong("postid", -1);
            String imageurl = getArguments().getString("post_image");
            String post_title = getArguments().getString("post_title");
            // other times we have the complete rebelbloc object, so we use it directly
            RebelBlocObject rebelBlocObject = getArguments().getParcelable("rebelbloc");
            // otherwise we open PermalinkFragment using only the sitename and a post url
            String sitename = getArguments().getString("sitename");
            String url = getArguments().getString("url");
            if (site_id > 0 && postId > 0) {
                pagerAdapter = new ArticlePagerAdapter(getChildFragmentManager(), site_id, postId, imageurl, post_title);
            } else {
                if (rebelBlocObject != null) {
                    pagerAdapter = new ArticlePagerAdapter(getChildFragmentManager(), rebelBlocObject);
                } else {
                    // we use siteName+url since the site_id is not known
                    if (sitename != null) {
                        pagerAdapter = new ArticlePagerAdapter(getChildFragmentManager(), postId, sitename, url);
                    }
                }
            }
        }
        View view = inflater.inflate(R.layout.article_pager_fragment, container, false);
        viewPager = ButterKnife.findById(view, R.id.article_pager);
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(new ArticlePageChangeListener(this));
        // A single page needs no neighbours and no parallax.
        if (!articleNavigationEnabled || rebelblocs == null || rebelblocs.size() <= 1) {
            viewPager.setCurrentItem(getArguments().getInt("position", 0));
            viewPager.setOffscreenPageLimit(0);
        } else {
            // Starts two full laps into the virtual pages so the user can swipe backwards.
            // Example: 5 posts, position 3, pagesPerPost 10 gives 50 pages and start page 13. 13 %
            // 5 = 3, the same post, with 13 pages to the left.
            int initialPage = rebelblocs.size() * 2 + getArguments().getInt("position", 0);
            viewPager.setCurrentItem(initialPage);
            viewPager.setOffscreenPageLimit(1);
            viewPager.setPageTransformer(false, new ParallaxPageTransformer());
        }


        // if the adapter has only one page, the pager listener won't get called, so we have to set up the page here
        if (viewPager.getAdapter() != null && viewPager.getAdapter().getCount() == 1) {
            updatePage(0, true);
        }

        return view;
    }

    /**
     * position keys the stored alpha and the item url, while the fragment is taken from the
     * pager's current item. When positionChanged is false, the adapter must have a post list,
     * because getItemUrl reads it.
     */
    final void updatePage(int position, boolean positionChanged) {
        int itemIndex = viewPager.getCurrentItem();
        PermalinkFragment currentFragment = (PermalinkFragment) pagerAdapter.instantiateItem(viewPager, itemIndex);

        if (!positionChanged) {
            currentFragment.onPageVisible(pagerAdapter.getItemUrl(position));
        }

        currentFragment.updatePermissions(permissions);
        Integer alpha = alphaByPage.get(position);
        // Pages never scrolled have no stored alpha and start transparent.
        onAlphaChanged((alpha != null ? alphaByPage.get(position) : 0));

        // Until the page is resumed its bloc may not be loaded. The listener then sets the bar
        // state once loading ends.
        if (!currentFragment.isResumed()) {
            currentFragment.setmBlocloaded(new ArticlePagerRebelBlocListener(this));
        } else {
            if (currentFragment.rebelBloc != null) {
                // A transparent bar only makes sense over a header image. Teaser-only blocs and
                // blocs without an image get an opaque bar.
                if (!Utils.isEmpty(currentFragment.getImageToShare()) && !currentFragment.rebelBloc.isTeaserOnly()) {
                    setActionBarOpaque(false);
                } else {
                    setActionBarOpaque(true);
                }
            }
        }
    }

    /**
     * Called once a page that was not resumed when shown has loaded its bloc: the bar is set as
     * updatePage would have set it for the page now current.
     */
    final void processActionBarShow(boolean loaded) {
        if (loaded && pagerAdapter != null) {
            PermalinkFragment currentFragment = (PermalinkFragment) pagerAdapter.instantiateItem(viewPager, viewPager.getCurrentItem());
            if (currentFragment.rebelBloc != null) {
                setActionBarOpaque(Utils.isEmpty(currentFragment.getImageToShare()) || currentFragment.rebelBloc.isTeaserOnly());
            }
        }
    }

    private void setActionBarOpaque(boolean opaque) {
        if (opaque) {
            setActionBarColor(R.color.color_primary);
        } else {
            setActionBarColor(android.R.color.transparent);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        FrameLayout contentLayout = (FrameLayout) ButterKnife.findById(getActivity(), R.id.content_layout);
        if (contentLayout != null) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) contentLayout.getLayoutParams();
            params.addRule(RelativeLayout.BELOW, R.id.toolbar);
            contentLayout.setLayoutParams(params);
        }


        if (getResources().getBoolean(R.bool.hasMainActionBarDrawable)) {
            actionBar.setBackgroundDrawable(getResources().getDrawable(R.drawable.ab_background));
        } else {
            int color = getResources().getColor(R.color.color_primary);
            actionBar.setBackgroundDrawable(new ColorDrawable(color));
        }
        if (customizeActionBar) {
            actionBar.setTitle("");
            actionBar.setDisplayShowTitleEnabled(false);
            actionBar.setIcon(R.drawable.ab_icon);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public String getFragmentTrackerName() {
        // no page view is tracked for this fragment
        return null;
    }

    /**
     * Changes the alpha of the ActionBar in the transparent header effect.
     * @param alpha alpha value to be set.
     */
    @Override
    public void onAlphaChanged(int alpha) {
        // ColorDrawable exposes getAlpha on all levels, and other drawables only from API 19.
        // Below that, curAlpha stays 0, so any nonzero alpha is always applied.
        int curAlpha = 0;
        if (actionBarDrawable instanceof ColorDrawable) {
            curAlpha = ((ColorDrawable) actionBarDrawable).getAlpha();
        } else {
            if (Build.VERSION.SDK_INT >= 19) {
                curAlpha = actionBarDrawable.getAlpha();
            }
        }
        if (alpha != curAlpha) {
            actionBarDrawable.setAlpha(alpha);
            // The drawable is set again so the bar picks up the new alpha.
            actionBar.setBackgroundDrawable(actionBarDrawable);
        }
        int curPage = viewPager.getCurrentItem();
        // Stored under the current item so returning to a page restores its header transparency.
        alphaByPage.put(curPage, alpha);
    }

    /*
     * Retrieves the privileges the user has in the site.
     */
    private void loadPermissions(int site_id) {
        // Checked again because onEvent also calls this method.
        if (RebelUserInfo.isUserLogged()) {
            // first, we look if there are permissions in cache for this site
            Settings.Permissions permissions = RebelUserInfo.getCachedPermissions(site_id);
            if (permissions != null) {
                applyPermissions(permissions);
            } else {
                // if there isn't any permission in cache for this site, we request the settings from the API
                RebelUserInfo.refreshSettings(getActivity(), new ArticlePagerPermissionsCallback(this, site_id));
            }
            // This runs on both the cache hit and the refresh path.
            RebelUserInfo.isUserAdmin(getActivity(), new ArticleMenuVisibilityCallback(this));
        }
    }

    /*
     * Applies the user permissions to the edit menu item and the visible page.
     */
    void applyPermissions(Settings.Permissions permissions) {
        if (permissions != null) {
            this.permissions = permissions;
            // Apply permissions to menu items and be sure not to call it before the edit item is created
            if (editItem != null) {
                editItem.setVisible(this.permissions.editPost);
            }
            // Pass permissions received to the visible fragment. The rest of them will receive the permissions when they are visible
            if (viewPager != null) {
                int itemIndex = viewPager.getCurrentItem();
                PermalinkFragment currentFragment = (PermalinkFragment) pagerAdapter.instantiateItem(viewPager, itemIndex);
                if (currentFragment != null) {
                    currentFragment.updatePermissions(this.permissions);
                }
            }
        }
    }

    public void onEvent(UserLoginEvent event) {
        if (isAdded()) {
            if (event.login) {
                // get current site id, to get site settings from the API
                int curSiteId = -1;
                // The site id comes from the first post in the list. Single-post launches without
                // a post_list never reload permissions on login.
                ArrayList<RebelBlocObject> posts = getArguments().getParcelableArrayList("post_list");
                if (posts != null && posts.size() > 0) {
                    curSiteId = posts.get(0).getSite_id();
                }
                if (curSiteId > 0) {
                    loadPermissions(curSiteId);
                }
            }
        }
    }

    @Override
    public void setActionBarColor(Integer color) {
        // color is a color resource id, not a color value.
        actionBar.setBackgroundDrawable(new ColorDrawable(getResources().getColor(color)));
    }

    /**
     * Changes the main bloc image to make it move a bit slower than the pager,
     * creating a parallax effect.
     */
    final class ParallaxPageTransformer implements ViewPager.PageTransformer {

        int mainImageId = R.id.mainImage;

        @Override
        @TargetApi(Build.VERSION_CODES.HONEYCOMB)
        public void transformPage(View view, float position) {
            // Offsets the main image against the page movement by 40% of the page width, so it
            // moves slower than the page. Example: width 1000 at position 0.5 gives a translation
            // of -200.
            float width = view.getWidth() * 0.4f;
            View mainImage = ButterKnife.findById(view, mainImageId);
            if (mainImage != null) {
                mainImage.setTranslationX(width * -position);

            }
        }

    }

    // The class that adapts RebelBloc objects into PermalinkFragments so that they can be viewed in the viewpager.
    // If there's a list of posts, the pager shows all the items of the list.
    // If not, the pager shows a single post given by a site id and a post id, a RebelBloc object, or a site name and url.
    public class ArticlePagerAdapter extends FragmentStatePagerAdapter {
        private boolean tablet;
        private ArrayList<RebelBlocObject> posts;

        /**
         * -1 marks site_id, postId and postCount as not given. getItem only uses site_id and
         * postId when both are positive.
         */
        private int site_id = -1;
        private long postId = -1;
        private int postCount = -1;
        private String imageUrl;
        private String title;
        private String siteName;
        private String url;
        private RebelBlocObject rebelBloc;

        public ArticlePagerAdapter(FragmentManager fragmentManager, int site_id, long postId, String imageUrl, String title) {
            super(fragmentManager);
            this.site_id = site_id;
            this.postId = postId;
            tablet = getResources().getBoolean(R.bool.tablet);
            this.imageUrl = imageUrl;
            this.title = title;
        }

        public ArticlePagerAdapter(FragmentManager fragmentManager, long postId, String siteName, String url) {
            super(fragmentManager);
            this.postId = postId;
            this.siteName = siteName;
            this.url = url;
        }

        public ArticlePagerAdapter(FragmentManager fragmentManager, RebelBlocObject rebelbloc) {
            super(fragmentManager);
            this.rebelBloc = rebelbloc;
        }

        public ArticlePagerAdapter(FragmentManager fragmentManager, ArrayList<RebelBlocObject> posts, final String title, String imageUrl) {
            super(fragmentManager);
            this.posts = posts;
            this.title = title;
            this.imageUrl = imageUrl;
            this.postCount = posts.size();
            tablet = getResources().getBoolean(R.bool.tablet);
        }

        @Override
        public Fragment getItem(int position) {

            PermalinkFragment f = new PermalinkFragment();
            Bundle args = new Bundle();
            if (posts != null && posts.size() > 0) {
                // Maps a virtual page to its post. Example: page 13 with 5 posts gives post 3.
                int positionInsideBounds = position % posts.size();
                RebelBlocObject rebelBloc = posts.get(positionInsideBounds);
                args.putParcelable("rebelbloc", rebelBloc);
                if (!Utils.isEmpty(rebelBloc.getVisibleHeadline()))
                    args.putString("post_title", rebelBloc.getVisibleHeadline());
                if (!Utils.isEmpty(rebelBloc.getBigImage(tablet)))
                    args.putString("post_image", rebelBloc.getBigImage(tablet));
                args.putParcelableArrayList("post_list", posts);
                args.putInt("position", positionInsideBounds);
            } else if (site_id > 0 && postId > 0) {
                args.putInt("site_id", site_id);
                args.putLong("postid", postId);
                // These may be null here, unlike the list branch, which only adds non-empty
                // values.
                args.putString("post_image", imageUrl);
                args.putString("post_title", title);
            } else {
                if (rebelBloc != null) {
                    args.putParcelable("rebelbloc", rebelBloc);
                } else {
                    if (siteName != null) {
                        args.putString("sitename", siteName);
                        args.putString("url", url);
                        if (postId > 0) {
                            args.putLong("postid", postId);
                        }
                    }
                }
            }
            args.putBoolean("customize_action_bar", customizeActionBar);
            // Read when the page is created. Pages built before permissions arrive keep the
            // defaults for this flag.
            args.putBoolean("can_edit_comments", permissions.editPostComments);
            args.putBoolean("scroll_to_comments", scrollToComments);
            f.setArguments(args);
            f.setOnAlphaChangeListener(ArticlePagerFragment.this);
            f.setmSetActionBar(ArticlePagerFragment.this);
            return f;
        }

        @Override
        public int getCount() {
            int count = 1;
            if (posts != null) {
                // A change in list size is detected lazily here, and the pager is told so its
                // pages are rebuilt.
                if (posts.size() != postCount) {
                    postCount = posts.size();
                    // the list size changed since the last count, so the pager has to be notified
                    notifyDataSetChanged();
                }
                count = posts.size();
                // Example: 5 posts with pagesPerPost 10 gives 50 pages. Without a list there is
                // always exactly one page.
                count = count * pagesPerPost;
            }
            return count;
        }

        public String getItemUrl(int position) {
            // Requires the post-list constructor, since posts is null otherwise.
            int positionInsideBounds = position % posts.size();
            RebelBlocObject rebelBloc = posts.get(positionInsideBounds);
            return rebelBloc.getPost_url();
        }
    }
}
