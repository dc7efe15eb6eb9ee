/*
 * Tab-layout page listener that stores each newly selected page position in the fragment's
 * initialPage field.
 */
package com.fennovel.android.fragments;

import android.support.design.widget.TabLayout;

final class WhoIsHerePageChangeListener extends TabLayout.TabLayoutOnPageChangeListener {
    final WhoIsHerePagerFragment fragment;

    WhoIsHerePageChangeListener(WhoIsHerePagerFragment fragment, TabLayout tabLayout) {
        super(tabLayout);
        this.fragment = fragment;
    }

    @Override // android.support.design.widget.TabLayout.TabLayoutOnPageChangeListener, android.support.v4.view.ViewPager.OnPageChangeListener
    public final void onPageSelected(int position) {
        this.fragment.initialPage = position;
    }
}
