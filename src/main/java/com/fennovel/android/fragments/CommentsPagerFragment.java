/*
 * Shows the comments for one post as a ViewPager of CommentsFragment pages. Page 0 is always
 * there, and a second page for private comments exists only while canEditComments is true.
 * onCreate reads the post and site ids and the post URL from the arguments. It then applies the
 * site's cached permissions, or asks RebelUserInfo to refresh them through a callback holding this
 * fragment. applyPermissions sets the flags the adapter reads and pushes the edit-post flag to the
 * visible page. The show-post menu action appears only when opened from the river and returns the
 * ids to the calling activity.
 */
package com.fennovel.android.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.fennovel.android.R;
import com.fennovel.android.api.core.Settings;
import com.fennovel.android.data.RebelUserInfo;

import java.lang.ref.WeakReference;

public class CommentsPagerFragment extends BaseFragment {

    public static final String ARG_SHOW_PRIVATE = "show_private";
    public static final String ARG_FROM_RIVER = "from_river";

    CommentsPagerAdapter pagerAdapter;
    @Bind(R.id.comments_pager)
    ViewPager mViewPager;

    int siteId;
    private long postId;
    private String postUrl;
    private boolean fromRiver;
    private boolean canEditPost;
    private boolean canEditComments;

    /**
     * The keys written here must match those read back in onCreate and onCreateView.
     * showCommentsPrivate only picks the opening tab and turns on the private tab, while fromRiver
     * controls the show-post menu item.
     */
    public static CommentsPagerFragment newInstance(long postId, int siteId, String postUrl, boolean showCommentsPrivate, boolean fromRiver) {
        CommentsPagerFragment fragment = new CommentsPagerFragment();
        Bundle args = new Bundle();
        args.putLong("post_id", postId);
        args.putInt("site_id", siteId);
        args.putString("post_url", postUrl);
        args.putBoolean(ARG_SHOW_PRIVATE, showCommentsPrivate);
        args.putBoolean(ARG_FROM_RIVER, fromRiver);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public String getFragmentTrackerName() {
        return null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing post or site id reads as -1.
        postId = getArguments().getLong("post_id", -1);
        siteId = getArguments().getInt("site_id", -1);
        postUrl = getArguments().getString("post_url");
        fromRiver = getArguments().getBoolean(ARG_FROM_RIVER, false);

        // Get the permissions, which are cached
        final Settings.Permissions permissions = RebelUserInfo.getCachedPermissions(siteId);
        // pagerAdapter is still null at this point, so applyPermissions only sets the flags; the
        // adapter built in onCreateView reads them later.
        if (permissions != null) {
            applyPermissions(permissions);
        } else {
            // If they aren't cached yet, refresh the settings
            RebelUserInfo.refreshSettings(getActivity(), new PermissionsCallback(this));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setHasOptionsMenu(true);

        // Configure toolbar
        ActionBar actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
        actionBar.setIcon(null);
        actionBar.setTitle(getString(R.string.title_activity_comments));
        actionBar.setDisplayShowTitleEnabled(true);

        // Configure view additional data
        View rootView = inflater.inflate(R.layout.fragment_comments_pager, null);
        ButterKnife.bind(this, rootView);

        // Asking for private comments selects tab 1 and forces canEditComments on, overriding the
        // cached permissions. That makes getCount return 2, so index 1 exists before
        // setCurrentItem runs.
        int showTab = 0;
        if (getArguments().getBoolean(ARG_SHOW_PRIVATE, false)) {
            showTab = 1;
            canEditComments = true;
        }

        pagerAdapter = new CommentsPagerAdapter(this, getChildFragmentManager());
        mViewPager.setAdapter(pagerAdapter);
        mViewPager.addOnPageChangeListener(new CommentsPagerPageChangeListener(this));
        // With at most two pages, a limit of 1 keeps both page fragments alive while swiping.
        mViewPager.setOffscreenPageLimit(1);
        mViewPager.setCurrentItem(showTab);

        return rootView;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.comments_pager, menu);

        MenuItem item = menu.findItem(R.id.action_show_post);
        item.setVisible(fromRiver);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_show_post:
                // Hands the site and post ids back with RESULT_OK, closes the activity and slides
                // it out downward; the method still returns the superclass result afterwards.
                Intent data = new Intent();
                data.putExtra("result_site_id", siteId);
                data.putExtra("result_post_id", postId);
                getActivity().setResult(Activity.RESULT_OK, data);
                getActivity().finish();
                getActivity().overridePendingTransition(0, R.anim.slide_out_bottom);
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    // Apply the given permissions and refresh the pages
    final void applyPermissions(Settings.Permissions permissions) {
        // A null argument is treated as a default Permissions object rather than rejected.
        if (permissions == null) {
            permissions = new Settings.Permissions();
        }
        canEditPost = permissions.editPost;
        canEditComments = permissions.editPostComments;
        // notifyDataSetChanged makes the pager ask getCount again, so the private tab appears or
        // disappears as canEditComments changes.
        if (pagerAdapter != null) {
            pagerAdapter.notifyDataSetChanged();

            // Pages already built received canEditPost through newInstance.
            // FragmentPagerAdapter.instantiateItem returns the attached fragment for the current
            // position when one exists, so that page is updated in place.
            CommentsFragment fragment = (CommentsFragment) pagerAdapter.instantiateItem(
                    mViewPager, mViewPager.getCurrentItem());
            if (fragment != null) {
                fragment.setAdminPermission(canEditPost);
            }
        }
    }

    public static class CommentsPagerAdapter extends FragmentPagerAdapter {

        /**
         * Held weakly so the adapter does not keep the fragment alive; once the reference is
         * cleared, getCount reports one page.
         */
        WeakReference<CommentsPagerFragment> fragmentRef;

        public CommentsPagerAdapter(CommentsPagerFragment fragment, FragmentManager fm) {
            super(fm);
            fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public int getCount() {
            CommentsPagerFragment fragment = fragmentRef.get();
            return fragment != null && fragment.canEditComments ? 2 : 1;
        }

        @Override
        public Fragment getItem(int position) {
            CommentsPagerFragment fragment = fragmentRef.get();

            boolean showPrivateComments = false;
            // Position 0 requests type 0 and any other position requests type 1, so position 1
            // opens the private comments list.
            if (position != 0) {
                showPrivateComments = true;
            }
            return CommentsFragment.newInstance(showPrivateComments ? 1 : 0, fragment.postId, fragment.siteId, fragment.canEditPost, fragment.postUrl, false);
        }

    }

}
