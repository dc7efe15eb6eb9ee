/*
 * Shows a two-tab pager of draft lists for one site. newInstance packs a page type and site id
 * into the arguments; onCreateView reads them back, swaps a non-positive site id for the user's
 * last own site, binds the views, attaches a DraftPagerAdapter and opens the tab matching the
 * type. On API 21 and up the action bar's elevation is moved onto the tab strip while the view
 * exists and restored in onDestroyView. The adapter builds every page as a DraftsFragment for that
 * site.
 */
package com.fennovel.android.fragments;

import android.content.res.Resources;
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

import butterknife.Bind;
import butterknife.ButterKnife;

import com.fennovel.android.MyApp;
import com.fennovel.android.R;
import com.fennovel.android.data.RebelUserInfo;
import com.fennovel.android.util.RMFontUtils;
import com.fennovel.android.utils.FontVariants;

public class DraftPagerFragment extends BaseFragment {
    public static final String ARG_DRAFT_SITE_ID = "site_id";
    public static final String ARG_DRAFT_TYPE = "default_type";
    /**
     * The type values double as page positions, so they must stay in step with the adapter's title
     * order and its getItem switch.
     */
    public static final int TYPE_OPEN_DRAFTS_FOR_REVIEW = 0;
    public static final int TYPE_OPEN_SAVED_DRAFTS = 1;

    @Bind(R.id.empty_pager) public ViewPager mViewPager;
    @Bind(R.id.draft_tabs) public TabLayout mTabs;

    private int draftType;
    private int siteId;
    private DraftPagerAdapter pagerAdapter;

    public static DraftPagerFragment newInstance(int type, int siteId) {
        DraftPagerFragment draftFragement = new DraftPagerFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_DRAFT_TYPE, type);
        args.putInt(ARG_DRAFT_SITE_ID, siteId);
        draftFragement.setArguments(args);
        return draftFragement;
    }

    @Override
    public void onCreate(Bundle savedState) {
        super.onCreate(savedState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setHasOptionsMenu(true);

        if (getArguments() != null) {
            // A missing key reads as 0, which the check below treats as having no site.
            siteId = getArguments().getInt(ARG_DRAFT_SITE_ID, 0);
            draftType = getArguments().getInt(ARG_DRAFT_TYPE, 0);
        }

        // For example, newInstance(1, 0) leaves siteId at 0, so the last own site id is used, and
        // type 1 then opens the saved drafts tab.
        if (siteId <= 0) {
            siteId = RebelUserInfo.getLastOwnSiteId();
        }

        View view = inflater.inflate(R.layout.fragment_draft_pager, container, false);
        // Binding must come before the pager and tabs are touched below, since the fields are null
        // until then.
        ButterKnife.bind(this, view);

        // Pages are managed by this fragment's child manager so they follow its lifecycle.
        pagerAdapter = new DraftPagerAdapter(getChildFragmentManager(), siteId);
        mViewPager.setAdapter(pagerAdapter);
        mTabs.setTabTextColors(getResources().getColorStateList(R.color.tab_text_color));
        // This runs after setAdapter so the tabs are built from the adapter's page titles.
        mTabs.setupWithViewPager(mViewPager);

        RMFontUtils.setFont(getActivity(), mTabs, FontVariants.CONTENT_FONT);
        // draftType is passed directly as the page index.
        mViewPager.setCurrentItem(draftType);

        // Flattening the action bar and raising the tabs by the same amount makes the tabs read as
        // part of the bar.
        if (Build.VERSION.SDK_INT >= 21) {
            ActionBar actionBar = ((AppCompatActivity)getActivity()).getSupportActionBar();
            actionBar.setElevation(0f);
            mTabs.setElevation(getResources().getDimension(R.dimen.actionbar_default_elevation));
        }
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (Build.VERSION.SDK_INT >= 21) {
            ActionBar actionBar = ((AppCompatActivity)getActivity()).getSupportActionBar();
            // Gives the bar back its default elevation once the tabs are gone; the cast expects an
            // AppCompatActivity host.
            actionBar.setElevation(getResources().getDimension(R.dimen.actionbar_default_elevation));
        }
    }

    @Override
    public String getFragmentTrackerName() {
        return null;
    }

    public static class DraftPagerAdapter extends FragmentStatePagerAdapter {
        private final int siteId;

        /**
         * Indexed by page position, so index 0 is the review tab and index 1 the saved tab.
         */
        private int[] tabTitleIds = new int[] {
                R.string.drafts_for_review,
                R.string.saved_drafts
        };

        public DraftPagerAdapter(FragmentManager fm, int siteId) {
            super(fm);
            this.siteId = siteId;
        }

        /*
         * Return the title of the page at the given position
         */
        @Override
        public CharSequence getPageTitle(int position) {
            // Application resources are used, so titles resolve without needing an activity.
            Resources res = MyApp.getApp().getApplicationContext().getResources();
            return res.getString(tabTitleIds[position]);
        }

        @Override
        public int getCount() {
            // Matches the length of tabTitleIds, which getPageTitle indexes without a bounds
            // check.
            return 2;
        }

        @Override
        public Fragment getItem(int position) {
            DraftsFragment fragment = null;
            switch (position) {
                case TYPE_OPEN_DRAFTS_FOR_REVIEW:
                    fragment = DraftsFragment.newInstance(siteId, 2, true);
                    break;
                case TYPE_OPEN_SAVED_DRAFTS:
                    fragment = DraftsFragment.newInstance(siteId, 1, true);
                    break;
                // Any other position builds a review-style page for the last own site instead of
                // siteId.
                default:
                    fragment = DraftsFragment.newInstance(RebelUserInfo.getLastOwnSiteId(), 2, true);
            }
            return fragment;
        }
    }
}
