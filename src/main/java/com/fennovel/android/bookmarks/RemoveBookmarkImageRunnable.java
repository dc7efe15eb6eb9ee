/*
 * Deletes the cached image of one post through RebelUserInfo.removeCacheImageFromPost;
 * BookmarksListAdapter runs it on its own thread when a bookmark is removed.
 */
package com.fennovel.android.bookmarks;

import com.fennovel.android.data.RebelUserInfo;

final class RemoveBookmarkImageRunnable implements Runnable {
    final BookmarksListAdapter adapter;
    final long postId;

    RemoveBookmarkImageRunnable(BookmarksListAdapter adapter, long postId) {
        this.adapter = adapter;
        this.postId = postId;
    }

    @Override
    public final void run() {

        RebelUserInfo.removeCacheImageFromPost(postId, false, false, true);
    }
}
