/*
 * Builds a tabbed pager of submission lists. onCreateView binds the views, gives the ViewPager a
 * TabsAdapter whose page count is the number of RatingFilterType values, then links the TabLayout
 * to it. Tab i shows a SubmissionsListFragment for RatingFilterType.values()[i], titled by the
 * string at tabTitleIds[i], so both lookups rely on the same index order.
 */
package com.fennovel.android.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.fennovel.android.MyApp;
import com.fennovel.android.R;
import com.fennovel.android.activities.ContributorsActivity;
import com.fennovel.android.activities.SubmissionsSearchResultsActivity;
import com.fennovel.android.api.submissions.RatingFilterType;

/**
 * Pager of submission lists, one tab per RatingFilterType, with a button that opens the
 * contributors and a search field for submission titles.
 */
public class SubmissionsPagerFragment extends BaseFragment {

    @Bind(R.id.tabLayout)
    TabLayout tabLayout;
    @Bind(R.id.viewPager)
    ViewPager viewPager;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Without this, onCreateOptionsMenu is never called and the search item does not appear.
        setHasOptionsMenu(true);
        View view = inflater.inflate(R.layout.fragment_submissions_pager, container, false);
        // tabLayout and viewPager stay null until this bind, so it must come before they are used.
        ButterKnife.bind(this, view);

        // Pages go to the child fragment manager so they live and die with this fragment.
        viewPager.setAdapter(new TabsAdapter(getChildFragmentManager()));
        // The tabs are built from the adapter's page count and titles, so the adapter is set
        // first.
        tabLayout.setupWithViewPager(viewPager);

        return view;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // The search field finds submissions by title in SubmissionsSearchResultsActivity.
        BootstrapTabFragment.addSearchItem(getActivity(), menu, inflater, SubmissionsSearchResultsActivity.class);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @OnClick(R.id.openContributors)
    void openContributors() {
        startActivity(new Intent(getActivity(), ContributorsActivity.class));
    }

    @Override
    public String getFragmentTrackerName() {
        return "Submissions Pager";
    }

    private static final class TabsAdapter extends FragmentStatePagerAdapter {

        /**
         * Matched by index to RatingFilterType.values(), like the tabs of ContributorsActivity.
         */
        private static final int[] tabTitleIds = new int[] {
                R.string.submissions_all,
                R.string.submissions_5_stars,
                R.string.submissions_4_stars,
                R.string.submissions_3_stars,
                R.string.submissions_2_stars,
                R.string.submissions_1_stars,
                R.string.submissions_unrated,
        };

        public TabsAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public final Fragment getItem(int i) {
            // The pager can call this again for the same index after it has destroyed an
            // off-screen page. For example, tab 0 always gets values()[0], titled submissions_all.
            return SubmissionsListFragment.newInstance(RatingFilterType.values()[i]);
        }

        @Override
        public final int getCount() {
            // tabTitleIds has seven entries, so a longer enum would make getPageTitle throw
            // ArrayIndexOutOfBoundsException.
            return RatingFilterType.values().length;
        }

        @Override
        public final CharSequence getPageTitle(int i) {
            // The nested class is static and holds no context, so the string comes from the
            // application's resources.
            return MyApp.getApp().getResources().getString(tabTitleIds[i]);
        }
    }
}
