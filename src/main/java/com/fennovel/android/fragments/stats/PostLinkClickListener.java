/*
 * Sends a click on a stats row's post link to the holder's context, cast to the show-post
 * listener, with the captured post's site and post ids. The context must implement that listener.
 */
package com.fennovel.android.fragments.stats;

import android.view.View;

import com.fennovel.android.api.stats.StatsPost;
import com.fennovel.android.fragments.RebelFragmentAbstract;

    final class PostLinkClickListener implements View.OnClickListener {
        final StatsAdapter.ViewHolder holder;
        final StatsPost post;

        PostLinkClickListener(final StatsAdapter.ViewHolder viewHolder, final StatsPost post) {
            holder = viewHolder;
            this.post = post;
        }

        @Override
        public final void onClick(View v) {
            ((RebelFragmentAbstract.OnShowPostListener)holder.context).onShowPost(post.siteId, post.postId);
        }
    }
