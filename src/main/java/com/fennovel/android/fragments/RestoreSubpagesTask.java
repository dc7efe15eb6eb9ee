/*
 * Rebuilds the section tabs from subpages cached on disk under "subpages", the key
 * StoreSubpagesTask writes. run reads the cache on its calling thread, then passes the pager
 * update to the UI thread. There the filtered list sets the pager's subpages, titles and page
 * count before the adapter is notified.
 */
package com.fennovel.android.fragments;

import android.view.View;

import com.fennovel.android.cache.ObjectDiskCacher;
import com.fennovel.android.data.WhiteLabelHelper;

import java.util.ArrayList;

final class RestoreSubpagesTask implements Runnable {
    final SectionsPagerFragment fragment;

    RestoreSubpagesTask(SectionsPagerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        final ArrayList subpages = (ArrayList) ObjectDiskCacher.recoverObject("subpages");
        // The cache is read on this thread; the pager and its tabs change on the UI thread.
        if (subpages != null && fragment.getActivity() != null) {
            fragment.getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Does nothing when loading isn't finished, or the site has no section tabs.
                    if (fragment.pagerAdapter.isFinishedLoading() && WhiteLabelHelper.hasSectionsTabs() && fragment.pagerAdapter.isFinishedLoading()) {
                        ArrayList filteredSubpages = SectionsPagerFragment.filterVisibleSubpages(subpages);
                        fragment.pagerAdapter.setSubpages(filteredSubpages);
                        fragment.pagerAdapter.updateTitles();
                        // The count is one more than the number of filtered subpages, so 4 visible
                        // subpages give a count of 5.
                        fragment.pagerAdapter.setCount(filteredSubpages.size() + 1);
                        fragment.pagerAdapter.notifyDataSetChanged();
                        // Reselects the page that SectionsPageChangeListener last recorded, once
                        // the adapter knows the new count.
                        fragment.mViewPager.setCurrentItem(fragment.selectedPosition);
                        fragment.updateTabViews();
                        // The tabs are made visible only after they have been filled.
                        fragment.mTabs.setVisibility(View.VISIBLE);
                    }
                }
            });
        }
    }
}
