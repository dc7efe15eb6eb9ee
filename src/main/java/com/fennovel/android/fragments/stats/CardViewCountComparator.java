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
        public final int compare(Object first, Object second) {
            // second is compared against first to get descending order. compareTo avoids the overflow
            // that subtracting two card view counts could cause.
            return Integer.valueOf(((StatsTopPostResponse.StatsReport)second).cardViewCount).compareTo(Integer.valueOf(((StatsTopPostResponse.StatsReport)first).cardViewCount));
        }
    }
