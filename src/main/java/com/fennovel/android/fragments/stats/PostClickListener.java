/*
 * Opens one post from a stats row. On click, the view holder's context is cast to the show-post
 * listener and given the stored post's site id and post id; the context must implement that
 * listener.
 */
package com.fennovel.android.fragments.stats;

import android.view.View;

import com.fennovel.android.api.stats.StatsPost;
import com.fennovel.android.fragments.RebelFragmentAbstract;

    final class PostClickListener implements View.OnClickListener {
        final StatsAdapter.ViewHolder holder;
        final StatsPost post;

        PostClickListener(final StatsAdapter.ViewHolder viewHolder, final StatsPost post) {
            holder = viewHolder;
            this.post = post;
        }

        @Override
        public final void onClick(View view) {
            ((RebelFragmentAbstract.OnShowPostListener)holder.context).onShowPost(post.siteId, post.postId);
        }
    }
