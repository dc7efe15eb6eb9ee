/*
 * Hosts a four-page pager under a tab strip: a river page, a profile pager and two follow-tab
 * pages. onCreateView builds or reuses the adapter, attaches it, replaces each tab with a
 * position-tagged text view, and moves the action bar's elevation onto the tabs until
 * onDestroyView restores it. A click on the tab text view tagged 0 refreshes and scrolls the river
 * page through the adapter, which finds the river among the child fragment manager's fragments.
 * RiverTabOnScrollListener separately slides a header with list scrolling and snaps it open or
 * shut when scrolling stops.
 */
package com.fennovel.android.fragments;

import android.animation.ObjectAnimator;
import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.fennovel.android.MyApp;
import com.fennovel.android.R;
import com.fennovel.android.data.RebelUserInfo;
import com.fennovel.android.fragments.river.FollowTabFragment;
import com.fennovel.android.fragments.river.RiverTabFragment;
import com.fennovel.android.util.IntentUtils;
import com.fennovel.android.util.TabOnScrollListener;

import java.lang.ref.WeakReference;

public class RiverPagerFragment extends BaseFragment {

    /**
     * Created once and kept for the fragment's life, so a recreated view reuses it along with the
     * forceUpdate it was built with.
     */
    RiverPagerAdapter adapter;

    @Bind(R.id.river_tabs)
    public TabLayout mTabs;
    @Bind(R.id.river_pager)
    public ViewPager mViewPager;

    /**
     * Set here only from saved state; it picks the first page shown, is passed to the selected
     * page, and decides whether the scroll-to-top click refreshes and switches pages.
     */
    int startPosition = 0;

    // Tells the page currently shown that a tab was selected
    void notifyTabSelected() {
        int currentItem = mViewPager.getCurrentItem();
        // For a FragmentStatePagerAdapter, instantiateItem returns the page already attached at
        // that position and only builds a new one through getItem when none exists.
        Object page = adapter.instantiateItem(mViewPager, currentItem);
        if (page != null && page instanceof OnRiverTabSelectedListener) {
            ((OnRiverTabSelectedListener) page).onTabSelected(startPosition);
        }
    }

    /**
     * forceUpdate is stored in the arguments so it survives fragment recreation; onCreateView
     * reads it back, with false as the default.
     */
    public static RiverPagerFragment newInstance(boolean forceUpdate) {
        RiverPagerFragment fragmentFirst = new RiverPagerFragment();
        Bundle args = new Bundle();
        args.putBoolean("force_update",forceUpdate);
        fragmentFirst.setArguments(args);
        return fragmentFirst;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        IntentUtils.loginRequired(getActivity());

        setHasOptionsMenu(true);

        View view = inflater.inflate(R.layout.river_pager_fragment, container, false);

        boolean forceUpdate = getArguments() != null ? getArguments().getBoolean("force_update", false) : false;

        ButterKnife.bind(this, view);

        if (adapter == null)
            adapter = new RiverPagerAdapter(forceUpdate,mViewPager.getId(), getChildFragmentManager());

        mViewPager.setAdapter(adapter);
        mViewPager.setCurrentItem(startPosition);
        mViewPager.addOnPageChangeListener(new RiverPageChangeListener(this, mTabs));
        // setupWithViewPager creates the tabs from the adapter's titles, so the loop below must
        // run after it to have any tabs to decorate.
        mTabs.setupWithViewPager(mViewPager);

        // Iterate over all tabs and set the custom view
        for (int i = 0; i < mTabs.getTabCount(); i++) {
            TextView tab = (TextView) LayoutInflater.from(getActivity()).inflate(R.layout.river_tab_view, mViewPager, false);
            if (i == mViewPager.getCurrentItem()) {
                tab.setSelected(true);
            }

            tab.setText(mViewPager.getAdapter().getPageTitle(i));
            // ScrollToTopClickListener parses this position tag to tell the home tab from the
            // others.
            tab.setTag(R.string.viewtag_tab_position, i);
            mTabs.getTabAt(i).setCustomView(tab);
        }

        // On Lollipop and newer, the action bar's elevation is set to zero and the tab strip gets
        // the default elevation instead; onDestroyView puts the default back on the action bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            ActionBar actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
            if (actionBar != null) {
                actionBar.setElevation(0);
            }
            mTabs.setElevation(getResources().getDimension(R.dimen.actionbar_default_elevation));
        }

        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Looks up one tab text view by id across the whole activity and makes it the
        // scroll-to-top trigger.
        TextView mTab = (TextView) ButterKnife.findById(getActivity(), R.id.river_tab_textview);
        mTab.setOnClickListener(new ScrollToTopClickListener(this));
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the current page under "position"; onActivityCreated reads it back into
        // startPosition, defaulting to 0.
        outState.putInt("position", mViewPager.getCurrentItem());
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (savedInstanceState != null) {
            startPosition = savedInstanceState.getInt("position", 0);
        }
    }

    @Override
    public String getFragmentTrackerName() {
        return null;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            ActionBar actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
            if (actionBar != null) {
                actionBar.setElevation(getResources().getDimension(R.dimen.actionbar_default_elevation));
            }
        }
    }

    /**
     * The fragment is held through a weak reference so that a click listener on a view does not by
     * itself keep the fragment reachable.
     */
    private static final class ScrollToTopClickListener implements View.OnClickListener {
        private final WeakReference<RiverPagerFragment> fragmentRef;
        public ScrollToTopClickListener(RiverPagerFragment riverPagerFragment) {
            this.fragmentRef = new WeakReference<>(riverPagerFragment);
        }
        @Override
        public final void onClick(View v) {
            RiverPagerFragment fragment =fragmentRef.get();
            // The tag set in onCreateView is an Integer, read back here through toString and
            // parseInt; tabs at any position other than 0 do nothing.
            if (Integer.parseInt(v.getTag(R.string.viewtag_tab_position).toString()) == 0) {

                // With startPosition 2, the river data is refreshed, the river is scrolled to the
                // top and the pager moves to page 0; with startPosition 0, only the scroll
                // happens.
                if(fragment.startPosition != 0)
                    fragment.adapter.updateRiverData(fragment.getChildFragmentManager());

                fragment.adapter.scrollRiverToTop(fragment.getChildFragmentManager());

                if(fragment.startPosition != 0)
                    fragment.mViewPager.setCurrentItem(0);
            }
        }
    }

    public interface OnRiverTabSelectedListener {
        void onTabSelected(int pagePosition);
    }

    /**
     * Moves a header along with list scrolling, keeping headerTranslation between minTranslation
     * and 0, and snaps it fully shown or fully hidden once scrolling stops.
     */
    public static class RiverTabOnScrollListener extends TabOnScrollListener {
        private final View header;
        private int headerTranslation = 0;
        private final int topOffset;
        private final int minTranslation;

        public RiverTabOnScrollListener(Context context, View header, int topOffset) {
            this.header = header;
            this.topOffset = topOffset;
            // For example, a page_indicator_height of 48 px and a topOffset of 0 give a
            // minTranslation of -48, so the header can slide up by at most 48 px.
            minTranslation = -Math.round(context.getResources().getDimension(R.dimen.page_indicator_height)) + topOffset;
        }

        @TargetApi(Build.VERSION_CODES.HONEYCOMB)
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            if (header != null && newState == RecyclerView.SCROLL_STATE_IDLE) {
                // With a header height of 80 the halfway point is 40: a translation of -20 snaps
                // back to 0, -45 snaps to -48, and -48 is already at the limit so nothing
                // animates.
                int stopTranslatePoint = header.getMeasuredHeight() / 2;
                if (-headerTranslation >= 0 &&  -headerTranslation < stopTranslatePoint) {
                    animateHeaderTo(0);
                } else if (-headerTranslation < -minTranslation && -headerTranslation >= stopTranslatePoint) {
                    animateHeaderTo(minTranslation);
                }
            }
        }

        @TargetApi(Build.VERSION_CODES.HONEYCOMB)
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);

            if (header != null && Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB){

                // Scrolling up (negative dy) raises the translation, capped at 0; scrolling down
                // lowers it, floored at minTranslation. Starting from -20, a dy of -30 gives 0 and
                // a dy of 40 gives -48.
                if (dy < 0) {
                    headerTranslation = Math.min(Math.max(headerTranslation + (-dy), minTranslation), 0);
                } else {
                    headerTranslation = Math.max(headerTranslation + (-dy), minTranslation);
                }

                // The translation is applied at once with no animation; only the snap when
                // scrolling goes idle is animated.
                header.setTranslationY(headerTranslation);
            }
        }

        public void slideDown() {
            animateHeaderTo(0);
        }

        public int getHeaderTranslation() {
            return headerTranslation;
        }

        public float getHeaderTop() {
            // Adds the current slide to the header's layout top; with no header, only the
            // translation is returned.
            return (header == null ? 0 : header.getTop()) + headerTranslation;
        }

        public int getHeaderHeight() {
            return header == null ? 0 : header.getMeasuredHeight();
        }

        private void animateHeaderTo(int translateTo) {
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB) {
                ObjectAnimator animator = ObjectAnimator.ofFloat(header, "translationY",
                        header.getTranslationY(), translateTo);
                // headerTranslation jumps to the target right away while the view animates there
                // over 100 ms, so the getters report the end value during the animation.
                animator.setDuration(100);
                animator.setInterpolator(new AccelerateInterpolator());
                animator.start();
                headerTranslation = translateTo;
            }
        }
    }

    /**
     * Builds each page fresh by position in the child fragment manager; as a state pager adapter,
     * it lets pages far from view be destroyed and keeps only their saved state.
     */
    public static class RiverPagerAdapter extends FragmentStatePagerAdapter {

        private final boolean forceUpdate;
        private final int viewPagerId;

        public RiverPagerAdapter(boolean forceUpdate, int viewPagerId, FragmentManager fragmentManager) {
            super(fragmentManager);
            this.forceUpdate = forceUpdate;
            this.viewPagerId = viewPagerId;
        }

        /**
         * The array is indexed by position, so getPageTitle only accepts 0 to 3, matching
         * getCount; adding a page also needs a title here.
         */
        private static final int[] titleResIds = {
                R.string.home,
                R.string.MyPage,
                R.string.following,
                R.string.followers
        };

        @Override
        public CharSequence getPageTitle(int position) {
            return MyApp.getApp().getResources().getString(titleResIds[position]);
        }

        @Override
        public Fragment getItem(int position) {
            // Falls back to the last own site id when the user's site id is zero or negative;
            // pages 1 to 3 all use this id.
            final int userSiteId = RebelUserInfo.getUserSiteId() > 0 ? RebelUserInfo.getUserSiteId() : RebelUserInfo.getLastOwnSiteId();
            RebelFragmentAbstract fragment;
            switch (position) {
                case 0:
                    fragment = RiverTabFragment.newInstance(forceUpdate);
                    break;
                case 1:
                    fragment = ProfilePagerFragment.newInstance(userSiteId);
                    break;
                case 2:
                    fragment = FollowTabFragment.newInstance(userSiteId, 0);
                    break;
                case 3:
                    fragment = FollowTabFragment.newInstance(userSiteId, 1);
                    break;
                // Any position outside 0 to 3 also yields the river tab.
                default:
                    fragment = RiverTabFragment.newInstance(forceUpdate);
                    break;
            }
            return fragment;
        }

        @Override
        public final int getCount() {
            return 4;
        }

        public void updateRiverData(FragmentManager fragmentManager) {
            RiverBaseFragment riverFragment = findRiverFragment(fragmentManager);
            if (riverFragment != null) {
                riverFragment.updateData();
            }
        }

        public void scrollRiverToTop(FragmentManager fragmentManager) {
            RiverBaseFragment riverFragment = findRiverFragment(fragmentManager);
            if (riverFragment != null) {
                riverFragment.scrollToTop();
            }
        }

        private RiverBaseFragment findRiverFragment(FragmentManager fragmentManager) {
            // FragmentStatePagerAdapter tags no page, so the river is the manager's only
            // RiverBaseFragment; when none is there, callers do nothing.
            for (Fragment fragment : fragmentManager.getFragments()) {
                if (fragment instanceof RiverBaseFragment) {
                    return (RiverBaseFragment) fragment;
                }
            }
            return null;
        }
    }
}
