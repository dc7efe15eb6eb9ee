/*
 * Runnable that stores the given post as a bookmark through CacheUtils, using the fragment's
 * activity as context.
 */
package com.fennovel.android.fragments;

import com.fennovel.android.cache.CacheUtils;
import com.fennovel.android.data.RebelBlocObject;

final class StoreBookmarkRunnable implements Runnable {
    final RebelBlocObject post;
    final PermalinkFragment fragment;

    StoreBookmarkRunnable(PermalinkFragment fragment, RebelBlocObject rebelBlocObject) {
        this.fragment = fragment;
        this.post = rebelBlocObject;
    }

    @Override
    public final void run() {
        CacheUtils.storeBookmarkPost(this.fragment.getActivity(), this.post);
    }
}
