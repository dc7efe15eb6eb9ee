/*
 * Orders stats report entries by their count, highest first, by comparing the second entry's boxed
 * count against the first's. Every element must be a StatsReport, or the casts throw.
 */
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
        public final int compare(Object first, Object second) {
            return Integer.valueOf(((StatsTopPostResponse.StatsReport)second).count).compareTo(Integer.valueOf(((StatsTopPostResponse.StatsReport)first).count));
        }
    }
