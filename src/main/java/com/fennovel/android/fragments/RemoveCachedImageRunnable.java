/*
 * Runnable that asks RebelUserInfo to remove the cached images of the stored post, identified by
 * its id, with the fixed flag arguments false, false and true.
 */
package com.fennovel.android.fragments;

import com.fennovel.android.data.RebelBlocObject;
import com.fennovel.android.data.RebelUserInfo;

final class RemoveCachedImageRunnable implements Runnable {
    final RebelBlocObject post;
    final PermalinkFragment fragment;

    RemoveCachedImageRunnable(PermalinkFragment fragment, RebelBlocObject rebelBlocObject) {
        this.fragment = fragment;
        this.post = rebelBlocObject;
    }

    @Override
    public final void run() {
        RebelUserInfo.removeCacheImageFromPost(this.post.getId(), false, false, true);
    }
}
