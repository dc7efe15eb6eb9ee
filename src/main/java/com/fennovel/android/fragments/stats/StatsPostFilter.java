/*
 * Keeps only the report entries whose post id, as a string key, finds a non-null entry in the
 * posts map of the adapter's current response.
 */
package com.fennovel.android.fragments.stats;

import com.fennovel.android.api.stats.StatsTopPostResponse;
import com.fennovel.android.util.RMCollectionsUtils;

    final class StatsPostFilter implements RMCollectionsUtils.Filter {
        final StatsAdapter adapter;

        StatsPostFilter(final StatsAdapter statsAdapter) {
            adapter = statsAdapter;
        }

        @Override
        public final boolean match(Object obj) {
            // For example, post id 42 is looked up under the key "42".
            return adapter.response.posts.get(String.valueOf(((StatsTopPostResponse.StatsReport)obj).postId)) != null;
        }
    }
