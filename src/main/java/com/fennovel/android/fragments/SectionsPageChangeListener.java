/*
 * Keeps the tab strip in step with the pager through the superclass. It also remembers the
 * selected page in selectedPosition, which RestoreSubpagesTask uses to reselect that page after
 * rebuilding.
 */
package com.fennovel.android.fragments;

import android.support.design.widget.TabLayout;

final class SectionsPageChangeListener extends TabLayout.TabLayoutOnPageChangeListener {
    final SectionsPagerFragment fragment;

    SectionsPageChangeListener(SectionsPagerFragment sectionsPagerFragment, TabLayout tabLayout) {
        super(tabLayout);
        this.fragment = sectionsPagerFragment;
    }

    @Override
    public void onPageSelected(int position) {
        super.onPageSelected(position);
        fragment.selectedPosition = position;
    }
}
