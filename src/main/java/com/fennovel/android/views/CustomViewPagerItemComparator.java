package com.fennovel.android.views;

import java.util.Comparator;

final class CustomViewPagerItemComparator implements Comparator {

    /**
     * Compare the two objects to determine their relative order.
     *
     * @param lhs the first object to compare
     * @param rhs the second object to compare
     * @return a negative integer if lhs &lt; rhs, 0 if lhs == rhs, or a positive
     *         integer if lhs &gt; rhs
     */
    @Override
    final public int compare(final Object lhs, final Object rhs) {
	CustomViewPager.ItemInfo itemInfoLhs = (CustomViewPager.ItemInfo) lhs;
	CustomViewPager.ItemInfo itemInfoRhs = (CustomViewPager.ItemInfo) rhs;
	// Sorts by ascending position. The subtraction cannot overflow while both positions are
	// non-negative.
	return itemInfoLhs.position - itemInfoRhs.position;
    }
}
