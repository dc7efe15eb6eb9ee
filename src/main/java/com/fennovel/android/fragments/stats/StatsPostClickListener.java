/*
 * Routes a click on a stats post view to the show-post listener that the view holder's context
 * implements. It passes the site id and post id of the post captured at construction.
 */
package com.fennovel.android.fragments.stats;

import android.view.View;

import com.fennovel.android.api.stats.StatsPost;
import com.fennovel.android.fragments.RebelFragmentAbstract;

    final class StatsPostClickListener implements View.OnClickListener {
        final StatsAdapter.ViewHolder holder;
        final StatsPost post;

        StatsPostClickListener(final StatsAdapter.ViewHolder viewHolder, final StatsPost post) {
            holder = viewHolder;
            this.post = post;
        }

        @Override
        public final void onClick(View v) {
            ((RebelFragmentAbstract.OnShowPostListener)holder.context).onShowPost(post.siteId, post.postId);
        }
    }
