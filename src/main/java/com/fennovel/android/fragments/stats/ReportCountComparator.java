package com.fennovel.android.fragments.stats;

import com.fennovel.android.api.stats.StatsTopPostResponse;

import java.util.Comparator;

    final class ReportCountComparator implements Comparator {
        final StatsAdapter adapter;

        ReportCountComparator(final StatsAdapter statsAdapter) {
            adapter = statsAdapter;
        }

        // Highest count first
        @Override
        public final int compare(Object obj, Object obj1) {
            // The arguments are swapped to sort in descending order. compareTo cannot overflow the
            // way subtracting counts could.
            return Integer.valueOf(((StatsTopPostResponse.StatsReport)obj1).count).compareTo(Integer.valueOf(((StatsTopPostResponse.StatsReport)obj).count));
        }
    }
