/*
 * Shows digital assets in tabs. The fragment reads its type and source from its arguments,
 * inflates the pager layout, binds the tab strip and pager, then calls RebelUserInfo.isUserAdmin
 * with an AssetsPagerLoadCallback that holds this fragment. The nested adapter maps each tab
 * position to an asset type, skipping the admin tab when it is absent, and creates a
 * DigitalAssetsFragment for that type and source.
 */
package com.fennovel.android.editor.digitalassets;

import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.fennovel.android.MyApp;
import com.fennovel.android.R;
import com.fennovel.android.data.RebelUserInfo;
import com.fennovel.android.fragments.BaseFragment;

public class AssetsPagerFragment extends BaseFragment {

    public static final String ARG_FROM = "from";
    public static final String ARG_TYPE = "type";
    /**
     * These values double as indices into titleResIds and as the real positions used by the
     * adapter, so their numbering must match that array's order.
     */
    public static final int TYPE_COMMUNITY = 1;
    public static final int TYPE_ADMIN = 0;
    public static final int TYPE_DELETED = 2;
    /**
     * newInstance sets only ARG_FROM, so a fragment made by it reads the TYPE_ADMIN default here.
     */
    int assetType;
    String fromSource;
    AssetsPagerAdapter pagerAdapter;

    @Bind(R.id.tabs)
    public TabLayout mTabs;
    @Bind(R.id.empty_pager)
    public ViewPager mViewPager;

    public static AssetsPagerFragment newInstance(String from) {
        AssetsPagerFragment fragment = new AssetsPagerFragment();
        Bundle args = new Bundle();
        args.putString(ARG_FROM, from);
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
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        setHasOptionsMenu(true);
        // Without arguments assetType keeps 0, which equals TYPE_ADMIN, and fromSource stays null.
        if (getArguments() != null) {
            assetType = getArguments().getInt(ARG_TYPE, TYPE_ADMIN);
            fromSource = getArguments().getString(ARG_FROM, "");
        }
        View view = inflater.inflate(R.layout.fragment_pager_assets, container, false);
        ButterKnife.bind(this, view);

        RebelUserInfo.isUserAdmin(getActivity(), new AssetsPagerLoadCallback(this));

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The elevation is reset only on Lollipop and later; the cast requires the host to be an
        // AppCompatActivity with a support action bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            AppCompatActivity activity = (AppCompatActivity) getActivity();
            activity.getSupportActionBar().setElevation(getResources().getDimension(R.dimen.actionbar_default_elevation));
        }
    }

    /**
     * FragmentStatePagerAdapter keeps only the state of off-screen pages, so getItem is called
     * again whenever a page must be rebuilt.
     */
    public static class AssetsPagerAdapter extends FragmentStatePagerAdapter {

        private final boolean hasAdminTab;
        private final String from;
        /**
         * Indexed by real position in the order admin, community, deleted, matching TYPE_ADMIN 0,
         * TYPE_COMMUNITY 1 and TYPE_DELETED 2.
         */
        private int[] titleResIds = { R.string.asset_admin, R.string.asset_community, R.string.asset_deleted };

        public AssetsPagerAdapter(FragmentManager fm, boolean hasAdminTab, String from) {
            super(fm);
            this.hasAdminTab = hasAdminTab;
            this.from = from;
        }

        @Override
        public CharSequence getPageTitle(int position) {

            // without the admin tab, positions start at the community tab
            int realPosition = hasAdminTab ? position : position + 1;
            return MyApp.getApp().getApplicationContext().getResources().getString(titleResIds[realPosition]);
        }

        @Override
        public Fragment getItem(int position) {

            DigitalAssetsFragment adminFragment;
            // Example: without the admin tab, position 0 becomes 1 (community) and position 1
            // becomes 2 (deleted).
            int realPosition = hasAdminTab ? position : position + 1;

            switch (realPosition) {
                case TYPE_ADMIN:
                    adminFragment = DigitalAssetsFragment.newInstance(TYPE_ADMIN, from);
                    break;
                case TYPE_COMMUNITY:
                    adminFragment = DigitalAssetsFragment.newInstance(TYPE_COMMUNITY, from);
                    break;
                case TYPE_DELETED:
                    adminFragment = DigitalAssetsFragment.newInstance(TYPE_DELETED, from);
                    break;
                // Reached only for a position outside getCount; it falls back to the admin list.
                default:
                    adminFragment = DigitalAssetsFragment.newInstance(TYPE_ADMIN, from);
            }
            return adminFragment;
        }

        @Override
        public int getCount() {

            // Three tabs with admin, otherwise two; this count keeps realPosition within 0 to 2,
            // so titleResIds is never indexed out of range.
            return hasAdminTab ? 3 : 2;
        }
    }
}
