/*
 * Opens a bookmarked post from a background thread. It takes the bookmark at position in the
 * adapter's list and tries to recover the cached post by its id. It then starts RebelSite with the
 * VIEW_POST action, the post id and the site id, adding the cached post as a Parcelable only when
 * one was found.
 */
package com.fennovel.android.bookmarks;

import android.content.Intent;
import android.os.Parcelable;

import com.fennovel.android.Bookmark;
import com.fennovel.android.activities.RebelSite;
import com.fennovel.android.cache.CacheUtils;
import com.fennovel.android.data.RebelBlocObject;

final class OpenBookmarkRunnable implements Runnable {
    final BookmarksListAdapter adapter;
    final int position;

    OpenBookmarkRunnable(BookmarksListAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public final void run() {
            Bookmark bookmark = adapter.bookmarks.get(position);

            RebelBlocObject postObj = CacheUtils.recoverBookmarkPost(bookmark.getPostId());

            Intent intent = new Intent(adapter.context, RebelSite.class);
            intent.setAction("com.fennovel.android.action.VIEW_POST");
            intent.putExtra("postid", bookmark.getPostId());
            // The site id is narrowed from long to int for this extra.
            intent.putExtra("site_id", (int) bookmark.getPostSiteId());
            if (postObj != null) {
                intent.putExtra("rebelbloc", (Parcelable) postObj);
            }
            adapter.context.startActivity(intent);
    }
}
