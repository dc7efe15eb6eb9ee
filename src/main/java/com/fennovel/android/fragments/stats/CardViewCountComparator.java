package com.fennovel.android.fragments.stats;

import com.fennovel.android.api.stats.StatsTopPostResponse;

import java.util.Comparator;

    final class CardViewCountComparator implements Comparator {
        final StatsAdapter adapter;

        CardViewCountComparator(final StatsAdapter statsAdapter) {
            adapter = statsAdapter;
        }

        // Highest card view count first
        @Override
        public final int compare(Object obj, Object obj1) {
            // obj1 is compared against obj to get descending order. compareTo avoids the overflow
            // that subtracting two card view counts could cause.
            return Integer.valueOf(((StatsTopPostResponse.StatsReport)obj1).cardViewCount).compareTo(Integer.valueOf(((StatsTopPostResponse.StatsReport)obj).cardViewCount));
        }
    }
