package com.fennovel.android.fragments;

import com.fennovel.android.cache.CacheUtils;
import com.fennovel.android.data.RebelBlocObject;

final class StoreBookmarkRunnable implements Runnable {
    final RebelBlocObject val$post;
    final PermalinkFragment this$0;

    StoreBookmarkRunnable(PermalinkFragment this$0, RebelBlocObject rebelBlocObject) {
        this.this$0 = this$0;
        this.val$post = rebelBlocObject;
    }

    @Override
    public final void run() {
        // Needs the fragment's activity at run time, while the post is the one given at
        // construction.
        CacheUtils.storeBookmarkPost(this.this$0.getActivity(), this.val$post);
    }
}
