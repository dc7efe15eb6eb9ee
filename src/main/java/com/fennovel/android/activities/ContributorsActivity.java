/*
 * Shows a site's contributors split across rating tabs. onCreate picks the white-label or default
 * REST adapter and a site id, builds a pager with one ContributorsTabFragment per
 * RatingFilterType, and starts one fetch. Tab fragments read their lists through getContributors
 * and register as update listeners. groupContributorsByRating rebuilds the shared map from a
 * fetched list, and forceUpdateContributors lets a fragment ask for a new fetch. The loading flag
 * stops a second request from starting while one is marked in progress.
 */
package com.fennovel.android.activities;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.fennovel.android.MyApp;
import com.fennovel.android.R;
import com.fennovel.android.api.RebelfitAdapter;
import com.fennovel.android.api.bootstrap_whitelabel.BootstrapWhitelabelAdapter;
import com.fennovel.android.api.bootstrap_whitelabel.BootstrapWhitelabelServices;
import com.fennovel.android.api.submissions.Contributor;
import com.fennovel.android.api.submissions.RatingFilterType;
import com.fennovel.android.data.RebelUserInfo;
import com.fennovel.android.data.WhiteLabelHelper;
import com.fennovel.android.fragments.ContributorsTabFragment;
import com.fennovel.android.fragments.interfaces.UpdateContributorsListener;
import com.fennovel.android.util.RMFontUtils;
import com.fennovel.android.utils.FontVariants;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit.Callback;
import retrofit.RestAdapter;

public class ContributorsActivity extends AppCompatActivity implements ContributorsTabFragment.ContributorsDataProvider {

    /**
     * Intent extra holding the pager index to open; when it is missing, tab 0 opens.
     */
    public static final String TAB_TYPE_KEY = "TAB_TYPE_KEY";

    @Bind(R.id.tabLayout)
    TabLayout tabLayout;
    @Bind(R.id.viewPager)
    ViewPager viewPager;

    /**
     * ArrayList.remove drops only the first match, so a listener added twice is still registered
     * after one removal.
     */
    List<UpdateContributorsListener> updateListeners = new ArrayList<>();
    /**
     * Starts empty, so getContributors returns null for every type until the first grouping runs;
     * after that, every type has a list, possibly an empty one.
     */
    Map<RatingFilterType, List<Contributor>> contributorsByRating = new HashMap<>();

    private BootstrapWhitelabelServices.BootstrapWhitelabelService contributorsService;
    private Callback<List<Contributor>> contributorsCallback;
    /**
     * Set to true when a request is sent; fetchContributors does nothing while it is true.
     */
    boolean loading;
    private int siteId;

    /**
     * Rebuilds the contributors map: every contributor goes into ALL and into the list of its rating.
     */
    void groupContributorsByRating(List<Contributor> contributors) {
        // Clearing the map and refilling it with an empty list for every type rebuilds it from
        // scratch, and it means no get below returns null.
        contributorsByRating.clear();
        for (RatingFilterType type : RatingFilterType.values()) {
            contributorsByRating.put(type, new ArrayList<Contributor>());
        }
        for (Contributor contributor : contributors) {
            int rating = contributor.getRating();
            // Each contributor goes into exactly two lists: ALL and one rating list.
            contributorsByRating.get(RatingFilterType.ALL).add(contributor);
            RatingFilterType type;
            switch (rating) {
                case 1:
                    type = RatingFilterType.ONE_STAR;
                    break;
                case 2:
                    type = RatingFilterType.TWO_STARS;
                    break;
                case 3:
                    type = RatingFilterType.THREE_STARS;
                    break;
                case 4:
                    type = RatingFilterType.FOUR_STARS;
                    break;
                case 5:
                    type = RatingFilterType.FIVE_STARS;
                    break;
                // Any rating outside 1..5, such as 0 or 6, counts as unrated; for example, rating
                // 4 goes to ALL and FOUR_STARS.
                default:
                    type = RatingFilterType.UNRATED;
                    break;
            }
            contributorsByRating.get(type).add(contributor);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.contributors_pager);

        //Find all views
        ButterKnife.bind(this);

		RMFontUtils.setFont(this, findViewById(android.R.id.content), FontVariants.CONTENT_FONT);

		RestAdapter restAdapter;
        if (WhiteLabelHelper.isWhiteLabel()) {
            restAdapter = BootstrapWhitelabelAdapter.getRestAdapter();
        } else {
            restAdapter = RebelfitAdapter.getRestAdapter();
        }
        contributorsService = restAdapter.create(BootstrapWhitelabelServices.BootstrapWhitelabelService.class);
        // White-label builds use their configured site; otherwise the user's last own site is
        // listed.
        siteId = WhiteLabelHelper.isWhiteLabel() ? WhiteLabelHelper.getWhiteLabelSiteId() : RebelUserInfo.getLastOwnSiteId();

        Toolbar toolbar = (Toolbar) ButterKnife.findById(this, R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();

        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        //Create adapter for ViewPager
        viewPager.setAdapter(new TabsAdapter(getSupportFragmentManager()));

        // For connect to PagerView
        tabLayout.setupWithViewPager(viewPager);

        //Add our customized tabs
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            // Each tab gets a custom TextView showing the adapter's page title, with its position
            // stored under the viewtag_tab_position key.
            TextView customTab = (TextView) LayoutInflater.from(this).inflate(R.layout.river_tab_view, viewPager, false);
            if (i == viewPager.getCurrentItem()) {
                customTab.setSelected(true);
            }
            customTab.setText(viewPager.getAdapter().getPageTitle(i));
            customTab.setTag(R.string.viewtag_tab_position, i);
            tabLayout.getTabAt(i).setCustomView(customTab);
        }

        // The callback must exist before fetchContributors runs below, because the request is sent
        // with it.
        contributorsCallback = new ContributorsCallback(this);

        int tab = getIntent().getIntExtra(TAB_TYPE_KEY, 0);
		viewPager.setCurrentItem(tab);

		fetchContributors();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    private void fetchContributors() {
        if(!loading){
            loading = true;
            // The result arrives through contributorsCallback; this method does not reset loading
            // itself.
            contributorsService.getContributors(siteId, contributorsCallback);
        }
    }

    @Override
    public List<Contributor> getContributors(RatingFilterType ratingType) {
        return contributorsByRating.get(ratingType);
    }

    @Override
    public void addUpdateContributorsListener(UpdateContributorsListener updateContributorsListener) {
        updateListeners.add(updateContributorsListener);
    }

    @Override
    public void removeUpdateContributorsListener(UpdateContributorsListener updateContributorsListener) {
        updateListeners.remove(updateContributorsListener);
    }

    @Override
    public void forceUpdateContributors() {
        // Goes through the loading guard, so no second request starts while one is marked in
        // progress.
        fetchContributors();
    }

    /**
     * FragmentStatePagerAdapter creates the pages on demand, and each page is built from its
     * rating type alone.
     */
    private static final class TabsAdapter extends FragmentStatePagerAdapter{

        /**
         * Titles by position. They match the fragments only if RatingFilterType declares its
         * values in this same order.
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
            // Position i maps to the i-th enum value. Positions past the end of the enum fall back
            // to ALL, although getCount keeps i within range.
            return ContributorsTabFragment.newInstance(i < RatingFilterType.values().length ? RatingFilterType.values()[i] : RatingFilterType.ALL);
        }

        @Override
        public final int getCount() {
            return RatingFilterType.values().length;
        }

        @Override
        public final CharSequence getPageTitle(int i) {
            // Positions past the seven titles get the literal "Unknown", for example if the enum
            // grows beyond seven values.
            return i < tabTitleIds.length ? MyApp.getApp().getResources().getString(tabTitleIds[i]) : "Unknown";
        }
    }

}
