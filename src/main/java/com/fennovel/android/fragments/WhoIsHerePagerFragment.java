/*
 * Shows three community member lists, New, Active and Popular, as tabs over a ViewPager. Each
 * page's list lives in cachedLists. When a page fragment is created, getItem reads a cached list
 * through a background FutureTask, and if none comes back it sends a server request whose
 * WhoIsHereLoadCallback gets the page index. update(i) pushes a refreshed list into a page that
 * already exists. onCreateView must run first, because it builds cachedLists, the service and the
 * adapter.
 */
package com.fennovel.android.fragments;

import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.fennovel.android.R;
import com.fennovel.android.api.RebelfitAdapter;
import com.fennovel.android.api.bootstrap_whitelabel.BootstrapWhitelabelAdapter;
import com.fennovel.android.api.community.CommunityService;
import com.fennovel.android.api.community.WhoIsHere;
import com.fennovel.android.data.WhiteLabelHelper;
import com.fennovel.android.util.RMFontUtils;
import com.fennovel.android.util.Utils;
import com.fennovel.android.utils.FontVariants;

import java.util.ArrayList;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;

import retrofit.RestAdapter;

public class WhoIsHerePagerFragment extends BaseFragment{

    /**
     * Keys of each page's full cached list. The _CUT variants append "_CUT", so page 0's cut list
     * key is "who_is_here_new_CUT".
     */
    public static final String WHO_IS_HERE_NEW = "who_is_here_new";
    public static final String WHO_IS_HERE_ACTIVE = "who_is_here_active";
    public static final String WHO_IS_HERE_POPULAR = "who_is_here_popular";
    public static final String WHO_IS_HERE_NEW_CUT = WHO_IS_HERE_NEW + "_CUT";
    public static final String WHO_IS_HERE_ACTIVE_CUT = WHO_IS_HERE_ACTIVE + "_CUT";
    public static final String WHO_IS_HERE_POPULAR_CUT = WHO_IS_HERE_POPULAR + "_CUT";
    public TabLayout mTabs;

    WhoIsHerePageAdapter pagerAdapter;

    private CommunityService communityService;

    /**
     * One list per page index 0 to 2. The array is created in onCreateView, and an entry can stay
     * null while its server request is pending.
     */
    ArrayList<WhoIsHere>[] cachedLists;

    /**
     * Page shown when the view is built: 1 (Active) unless newInstance sets another value.
     */
    int initialPage = 1;

    public class WhoIsHerePageAdapter extends FragmentPagerAdapter {

        /**
         * Filled as getItem creates each page, so update(i) requires page i to exist already.
         */
        WhoIsHereFragment[] pageFragments = new WhoIsHereFragment[3];

        public WhoIsHerePageAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return 3;
        }

        @Override
        public Fragment getItem(int i) {
            // A list that is missing or has 5 entries or fewer is loaded again: a cached list of 5
            // triggers loadInfo, while one of 6 is used as it is. The page is created right away
            // with whatever cachedLists[i] holds at that moment, which may be null.
            if(cachedLists[i] == null || cachedLists[i].size() <= 5) {
                loadInfo(i);
            }
            pageFragments[i] = WhoIsHereFragment.newInstance(cachedLists[i], i);
            return pageFragments[i];
        }

        public void update(int i) {
            // Only the list is checked; pageFragments[i] must already have been set by getItem.
            if(cachedLists[i] != null) {
                pageFragments[i].update(cachedLists[i]);
            }
        }

        @Override
        public CharSequence getPageTitle(int i) {
            // Indices outside 0 to 2 get a single space as the title.
            String title = " ";
            switch(i) {
                case 0:
                    title = "New";
                    break;
                case 1:
                    title = "Active";
                    break;
                case 2:
                    title = "Popular";
                    break;
            }
            return title;
        }
    }

    // Maps a page index to the key of its full list
    static String getCacheKey(int i) {
        // Indices other than 0, 1 and 2 return the empty key.
        String key = "";
        switch (i) {
            case 0:
                key = WHO_IS_HERE_NEW;
                break;
            case 1:
                key = WHO_IS_HERE_ACTIVE;
                break;
            case 2:
                key = WHO_IS_HERE_POPULAR;
                break;
        }
        return key;
    }

    // Maps a page index to the key of its cut list
    static String getCutCacheKey(int i) {
        String key = "";
        switch (i) {
            case 0:
                key = WHO_IS_HERE_NEW_CUT;
                break;
            case 1:
                key = WHO_IS_HERE_ACTIVE_CUT;
                break;
            case 2:
                key = WHO_IS_HERE_POPULAR_CUT;
                break;
        }
        return key;
    }

    public static WhoIsHerePagerFragment newInstance(int initialPage) {
        WhoIsHerePagerFragment fragment = new WhoIsHerePagerFragment();
        fragment.initialPage = initialPage;
        return fragment;
    }

    public static ArrayList<WhoIsHere> getCachedList(int index) {
        ArrayList<WhoIsHere> cachedList = null;
        FutureTask<ArrayList<WhoIsHere>> cachedListTask =
          new FutureTask<ArrayList<WhoIsHere>>(new WhoIsHereCachedListCallable(index));
        // The read runs on a new thread, but get() blocks the caller until it finishes, so the
        // call acts as a synchronous one. On interruption or a failure inside the callable, the
        // message is logged and null is returned, which loadInfo treats as a cache miss.
        new Thread(cachedListTask).start();
        try {
          cachedList = cachedListTask.get();
        } catch (InterruptedException | ExecutionException e) {
          Utils.printOrSendLog(e.getMessage());
        }
        return cachedList;
    }

    public static ArrayList<WhoIsHere> getCachedListCut(int index) {
          ArrayList<WhoIsHere> cachedList = null;
          FutureTask<ArrayList<WhoIsHere>> cachedListTask =
            new FutureTask<ArrayList<WhoIsHere>>(new WhoIsHereRecentCachedListCallable(index));
          // Same blocking pattern as getCachedList, but reading the cut list through
          // WhoIsHereRecentCachedListCallable.
          new Thread(cachedListTask).start();
          try {
            cachedList = cachedListTask.get();
          } catch (InterruptedException | ExecutionException e) {
            Utils.printOrSendLog(e.getMessage());
          }
          return cachedList;
    }

    @Override
    public String getFragmentTrackerName() {
        return null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View thisView = inflater.inflate(R.layout.whoisherepager, container, false);
        ViewPager mViewPager = (ViewPager) ButterKnife.findById(thisView, R.id.viewpager);
        // A limit of 2 keeps all three pages instantiated around any current page.
        mViewPager.setOffscreenPageLimit(2);

        cachedLists = new ArrayList[3];

        RestAdapter communityRestAdapter;
        // White-label builds use the bootstrap white-label REST adapter and the rest use the
        // default one; CommunityService is created from whichever is chosen.
        if(WhiteLabelHelper.isWhiteLabel()) {
            communityRestAdapter = BootstrapWhitelabelAdapter.getRestAdapter();
        } else {
            communityRestAdapter = RebelfitAdapter.getRestAdapter();
        }

        communityService = communityRestAdapter.create(CommunityService.class);

        // The child fragment manager makes the page fragments belong to this fragment rather than
        // to the activity.
        pagerAdapter = new WhoIsHerePageAdapter(getChildFragmentManager());
        mViewPager.setAdapter(pagerAdapter);
        mTabs = (TabLayout) ButterKnife.findById(thisView, R.id.who_is_here_tabs);
        mViewPager.addOnPageChangeListener(new WhoIsHerePageChangeListener(this, mTabs));
        mTabs.setTabTextColors(getResources().getColorStateList(R.color.tab_text_color));
        mTabs.setupWithViewPager(mViewPager);
        mViewPager.setCurrentItem(initialPage);

        RMFontUtils.setFont(getActivity(), mTabs, FontVariants.CONTENT_FONT);

        // On API 21 and up, the action bar's elevation is set to 0 and the tabs take the default
        // action bar elevation instead. onDestroyView gives that elevation back to the action bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
          ((AppCompatActivity) getActivity()).getSupportActionBar().setElevation(0);
          mTabs.setElevation(getResources().getDimension(R.dimen.actionbar_default_elevation));
        }

        return thisView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
          ((AppCompatActivity) getActivity()).getSupportActionBar().setElevation(
              getResources().getDimension(R.dimen.actionbar_default_elevation));
        }
    }

    public void loadInfo(int i) {
          // Only a null result goes to the server, not a short list. A cached list of 3 entries
          // that getItem reloads is read from the cache again and kept.
          cachedLists[i] = getCachedList(i);
          if(cachedLists[i] == null) {
              loadFromServer(i);
          }
    }

    public void loadInfoCut() {
        // Fills all three pages from the cut lists and requests from the server any page whose cut
        // list is missing.
        for(int i = 0; i < 3; ++i) {
            cachedLists[i] = getCachedListCut(i);
            if(cachedLists[i] == null) {
                loadFromServer(i);
            }
        }
    }

    private void loadFromServer(int i) {
        // Maps the page index to the API's list name; an index outside 0 to 2 sends an empty name.
        String value = "";
        switch (i) {
            case 0:
                value = "new";
                break;
            case 1:
                value = "active";
                break;
            case 2:
                value = "popular";
                break;
        }

        // The request is asynchronous, and the callback gets the page index so it knows which
        // entry in cachedLists to fill.
        communityService.getWhoIsHere(value, new WhoIsHereLoadCallback(this, i));
    }

}
