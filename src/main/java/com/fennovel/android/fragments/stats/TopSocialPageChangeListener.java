/*
 * Swaps tab icons when the top social pager selects a page; the two scroll callbacks do nothing.
 */
package com.fennovel.android.fragments.stats;

import android.support.v4.view.ViewPager;

    final class TopSocialPageChangeListener implements ViewPager.OnPageChangeListener {
        final TopSocialPagerFragment fragment;

        TopSocialPageChangeListener(final TopSocialPagerFragment pagerFragment) {
            fragment = pagerFragment;
        }

        @Override
        public final void onPageScrollStateChanged(int i) {
        }

        @Override
        public final void onPageScrolled(int i, float f, int j) {
        }

        @Override
        public final void onPageSelected(int i) {
            TopSocialPagerFragment topsocialpagerfragment = fragment;
            // selectedTab still holds the previous page here, so that tab gets its plain icon
            // back, and it is updated only after the new tab is highlighted. For example, moving
            // from page 0 to page 2 restores tab 0, highlights tab 2, then stores 2.
            topsocialpagerfragment.mTabs.getTabAt(topsocialpagerfragment.selectedTab).setIcon(topsocialpagerfragment.tabIcons[topsocialpagerfragment.selectedTab]);
            topsocialpagerfragment.mTabs.getTabAt(i).setIcon(topsocialpagerfragment.selectedTabIcons[i]);
            topsocialpagerfragment.selectedTab = i;
        }
    }
