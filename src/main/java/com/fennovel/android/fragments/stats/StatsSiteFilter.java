/*
 * Keeps only the report entries whose user site id, as a string key, maps to a non-null site in
 * the sites map of the adapter's current response. Every element must be a StatsReport.
 */
package com.fennovel.android.fragments.stats;

import com.fennovel.android.api.stats.StatsTopPostResponse;
import com.fennovel.android.util.RMCollectionsUtils;

    final class StatsSiteFilter implements RMCollectionsUtils.Filter {
        final StatsAdapter adapter;

        StatsSiteFilter(final StatsAdapter statsAdapter) {
            adapter = statsAdapter;
        }

        @Override
        public final boolean match(Object obj) {
            return adapter.response.sites.get(String.valueOf(((StatsTopPostResponse.StatsReport)obj).userSiteId)) != null;
        }
    }
