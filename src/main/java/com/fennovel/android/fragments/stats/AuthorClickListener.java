/*
 * Opens an author's page from a stats row. On click, the view holder's context is cast to the
 * show-author-page listener and given the id of the site captured at construction.
 */
package com.fennovel.android.fragments.stats;

import android.view.View;

import com.fennovel.android.api.stats.StatsSite;
import com.fennovel.android.fragments.PermalinkFragment;

    final class AuthorClickListener implements View.OnClickListener {
        final StatsAdapter.ViewHolder holder;
        final StatsSite site;

        AuthorClickListener(final StatsAdapter.ViewHolder viewHolder, final StatsSite site) {
            holder = viewHolder;
            this.site = site;
        }

        /**
         * The holder's context must implement the author page listener, or this cast throws
         * ClassCastException.
         */
        @Override
        public final void onClick(View v) {
            ((PermalinkFragment.OnShowAuthorPageListener)holder.context).onShowAuthorPage(site.siteId);
        }
    }
