package com.fennovel.android.fragments;

import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.fennovel.android.MyApp;
import com.fennovel.android.R;
import com.fennovel.android.api.bootstrap_whitelabel.GetBootstrapResponse.Subpage;
import com.fennovel.android.data.WhiteLabelHelper;
import com.fennovel.android.events.SubpagesUpdatedTaps;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Hosts a tab strip over a ViewPager. Page 0 is always the home content, and pages 1..n come from
 * the filtered subpage list.
 */
public class SectionsPagerFragment extends BaseFragment {


    @Bind(R.id.river_pager)
    public ViewPager mViewPager;
    @Bind(R.id.river_tabs)
    public TabLayout mTabs;

    /**
     * Handed to the adapter by reference in onCreateView. onEvent later gives the adapter a new
     * filtered list instead.
     */
    ArrayList<Subpage> subpages = new ArrayList<>();
    /**
     * Saved and read back under the "position" key.
     */
    int selectedPosition = 0;
    SectionsPagerAdapter pagerAdapter;


    public SectionsPagerFragment() {
        // Required empty public constructor
    }

    public static SectionsPagerFragment newInstance() {
        SectionsPagerFragment fragment = new SectionsPagerFragment();
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setHasOptionsMenu(true);
        View view = inflater.inflate(R.layout.river_pager_fragment, container, false);
        // Unregistered in onDestroyView. Each view creation registers again, so the two calls must
        // stay paired.
        EventBus.getDefault().register(this);
        ButterKnife.bind(this, view);

        pagerAdapter = new SectionsPagerAdapter(getChildFragmentManager(), subpages);
        mViewPager.setAdapter(pagerAdapter);
        mViewPager.setCurrentItem(selectedPosition);
        mViewPager.setOffscreenPageLimit(0);
        mViewPager.addOnPageChangeListener(new SectionsPageChangeListener(SectionsPagerFragment.this, mTabs));
        mTabs.setupWithViewPager(mViewPager);
        // Until subpages update and the view loads properly, hide the tab bar from user.
        // It will be shown in onEvent(SubpagesUpdatedTaps);
        mTabs.setVisibility(View.INVISIBLE);
        // setupWithViewPager builds plain tabs from the adapter titles, so the custom tab views
        // have to be applied after it. At this point the count is 1, so only the Home tab exists.
        updateTabViews();

        // View elevation needs Lollipop. The shadow moves from the action bar to the tab strip,
        // and onDestroyView gives it back to the action bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            ActionBar actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
            if (actionBar != null) {
                actionBar.setElevation(0f);
            }
            mTabs.setElevation(getResources().getDimension(R.dimen.actionbar_default_elevation));
        }

        // Runs on its own thread, off the main thread.
        new Thread(new RestoreSubpagesTask(this)).start();

        return view;
    }

    /**
     * Replaces every tab with a freshly inflated TextView that holds the page title and its
     * position tag. Only the tab for the current page starts selected. Call it again after
     * anything that rebuilds the tabs.
     */
    final void updateTabViews() {
        for (int i=0; i<mTabs.getTabCount(); i++){
            TextView tabView = (TextView) LayoutInflater.from(getActivity()).inflate(R.layout.river_tab_view, mViewPager, false);
            if (i==mViewPager.getCurrentItem()) {
                tabView.setSelected(true);
            }
            tabView.setText( mViewPager.getAdapter().getPageTitle(i) );
            tabView.setTag(R.string.viewtag_tab_position, i);
            mTabs.getTabAt(i).setCustomView(tabView);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Key must match the one read in onActivityCreated.
        outState.putInt("position", mViewPager != null ? mViewPager.getCurrentItem() : selectedPosition);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        if (savedInstanceState != null) {
            selectedPosition = savedInstanceState.getInt("position", 0);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            ActionBar actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
            if (actionBar != null) {
                actionBar.setElevation(getResources().getDimension(R.dimen.actionbar_default_elevation));
            }
        }
    }


    /**
     * Starts with one page (Home) and one title. getPageTitle indexes titles directly, so titles
     * must always hold at least count entries.
     */
    public static class SectionsPagerAdapter extends FragmentStatePagerAdapter {
        private int count = 1; // Default 1 tab for home content
        private String[] titles = { MyApp.getApp().getResources().getString(R.string.home) };
        ArrayList<Subpage> subpages = new ArrayList<>();

        private boolean finishedLoading = true;
        /** Whether the last list set holds other pages, or other positions, than the one before. */
        private boolean pagesMoved = false;
        public boolean isFinishedLoading() { return finishedLoading; }



        public SectionsPagerAdapter(FragmentManager fm, ArrayList<Subpage> subpages) {
            super(fm);
            this.subpages = subpages;
        }

        /** The subpage array is being reset, there are new items. */
        public void setSubpages(ArrayList<Subpage> subpages) {
            // After this call isFinishedLoading() stays false, so RestoreSubpagesTask no longer
            // applies the cached list over it.
            this.finishedLoading = false;
            pagesMoved = subpages.size() != this.subpages.size();
            for (int i = 0; !pagesMoved && i < subpages.size(); i++) {
                pagesMoved = subpages.get(i).id != this.subpages.get(i).id;
            }
            this.subpages = subpages;
        }

        /**
         * Callers keep this at 1 + subpages.size(), so that getItem and getPageTitle stay in
         * range.
         */
        public void setCount(int count) {
            this.count = count;
        }

        @Override
        public CharSequence getPageTitle(int position) { return titles[position]; }

        @Override
        public Fragment getItem(int position) {
            BaseFragment fragment;
            switch (position) {
                case 0: // Home/Default content page
                    String rootSubpageUrl = WhiteLabelHelper.getWhiteLabelHomeSubpage();
                    int rootSubpageId = WhiteLabelHelper.getWhiteLabelHomeSubpageId();
                    // An empty home subpage URL is passed on as a null URL with id -1.
                    if(rootSubpageUrl.isEmpty()){
                        rootSubpageUrl = null;
                        rootSubpageId = -1;
                    }
                    fragment = BootstrapTabFragment.newInstance(
                            -194734, WhiteLabelHelper.getWhiteLabelSiteId(), rootSubpageId, rootSubpageUrl, true);
                    break;

                default: // case 1+ Dynamic content from subpages
                    // Needs subpages to hold at least count - 1 items.
                    Subpage subpage = subpages.get(position-1); // Subtract one because pages list does not contain Home entry.
                    if (subpage.type == 2) {
                        // Special case: pages of type 2 open in a web view.
                        fragment = WebViewArticleFragment.newInstance(subpage.url);
                    } else {
                        int siteId = WhiteLabelHelper.getWhiteLabelSiteId();
                        int pageId = subpage.id;
                        String subpageUrl = subpage.url;
                        // Example: "a/b/My%20Page" gives "My Page", and "a/b/" gives "b". For "/"
                        // split returns no parts, so the URL is kept as it is.
                        String[] parts = subpageUrl.split("/");
                        if (parts.length>0) {
                            subpageUrl = parts[parts.length-1].replaceAll("%20", " "); // Last component of URL, with blank spaces if any.
                        }
                        boolean isDefault = false;
                        fragment = BootstrapTabFragment.newInstance(-194734, siteId, pageId, subpageUrl, subpage.title, false, isDefault);
                    }
                    break;
            }
            return fragment;
        }

        @Override
        public final int getCount() {
            return count;
        }

        /**
         * Home, the one page built with FRONT_PAGE_LOADED, keeps position 0. When the new list puts
         * other pages at the positions after it, those positions are built again.
         */
        @Override
        public int getItemPosition(Object object) {
            boolean home = object instanceof BootstrapTabFragment
                    && ((Fragment) object).getArguments().getBoolean("FRONT_PAGE_LOADED");
            return home || !pagesMoved ? POSITION_UNCHANGED : POSITION_NONE;
        }

        /**
         * Replaces the titles after Home with the subpages' titles. Example: ["Home"] plus three
         * subpages gives four titles, matching a count of 4.
         */
        public void updateTitles() {
            titles = Arrays.copyOf(titles, 1);
            for (int i=0; i<subpages.size(); i++) {
                titles = appendElement(titles, subpages.get(i).title);
            }
        }
    }


    @Override public String getFragmentTrackerName() {
        return SectionsPagerFragment.class.getSimpleName();
    }


    /**
     * Applies when the event carries a list and the fragment is attached, also over a list taken
     * from the cache. The list is always stored, but the tabs are only shown when sections tabs
     * are enabled.
     */
    public void onEvent(SubpagesUpdatedTaps event) {
            if (event.subpages != null) { // If not equal to null, then had a valid Tab list returned.
                if (isAdded()) {
                    new Thread(new StoreSubpagesTask(SectionsPagerFragment.this, event)).start();

                    if (WhiteLabelHelper.hasSectionsTabs()) {
                            // The cast requires event.subpages to be an ArrayList at runtime.
                            ArrayList<Subpage> filteredSubpages = filterVisibleSubpages((ArrayList<Subpage>) event.subpages);
                            pagerAdapter.setSubpages(filteredSubpages);
                            pagerAdapter.updateTitles();
                            // The count and titles must both be set before notifyDataSetChanged,
                            // because the pager and tab strip read them during the change.
                            pagerAdapter.setCount(1 + filteredSubpages.size());
                            pagerAdapter.notifyDataSetChanged();
                            mViewPager.setCurrentItem(selectedPosition);
                            mTabs.setVisibility(View.VISIBLE);
                            // Runs after the change notification, because the tab strip rebuilds
                            // its tabs and drops the custom views.
                            updateTabViews();
                    }
                }
            }
    }

    /**
     * Returns a new array one element longer and leaves the input unchanged. Example: ["Home"]
     * plus "News" gives ["Home", "News"].
     */
    static <T> T[] appendElement(T[] array, T element) {
        final int N = array.length;
        array = Arrays.copyOf(array, N + 1);
        array[N] = element;
        return array;
    }


    /**
     * Null in gives null out. Works on a copy, so the caller's list is not modified. Removes every
     * non-public item and the item with id 459506.
     */
    static ArrayList<Subpage> filterVisibleSubpages(ArrayList<Subpage> list) {
        ArrayList<Subpage> result = null;
        if(list==null) return null;
        result = new ArrayList<>(list);
        ArrayList<Subpage> invalid = new ArrayList<>();
        for(Subpage item : result){
            if(!item.isPublic){ // Check for hidden subpage
                invalid.add(item);
            }
            else if(item.id==459506){ // This subpage is always excluded.
                invalid.add(item);
            }
        }
        result.removeAll(invalid);
        return result;
    }


}
