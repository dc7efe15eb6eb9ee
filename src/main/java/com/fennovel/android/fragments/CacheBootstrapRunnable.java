/*
 * The source list is written to disk first. Everything after that needs the fragment to be
 * attached, because it uses the fragment's Activity. Prefetching runs only when all three hold:
 * the type is -194734, the offline front-page preference is on, and the fragment shows either no
 * subpage or the white-label home subpage.
 */
package com.fennovel.android.fragments;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.fennovel.android.MyApp;
import com.fennovel.android.R;
import com.fennovel.android.api.bootstrap_whitelabel.GetBootstrapResponse;
import com.fennovel.android.cache.CacheUtils;
import com.fennovel.android.cache.ObjectDiskCacher;
import com.fennovel.android.data.RebelBlocObject;
import com.fennovel.android.data.RebelUserInfo;
import com.fennovel.android.data.WhiteLabelHelper;

/**
 * Stores the response's posts on disk under the fragment's cache key, the list that
 * LoadCachedListRunnable reads back, then may prefetch front page items for offline reading.
 */
final class CacheBootstrapRunnable implements Runnable {
    final BootstrapTabFragment fragment;
    final GetBootstrapResponse response;

    CacheBootstrapRunnable(BootstrapTabFragment fragment, GetBootstrapResponse response) {
        this.fragment = fragment;
        this.response = response;
    }

    @Override
    public final void run() {
        final String cacheKey = fragment.getCacheKey();

        // The disk write happens before the isAdded check, so the cache is refreshed even when the
        // fragment has been detached.
        ObjectDiskCacher.storeObject(this.response.getSourceList(), cacheKey);
        if (fragment.isAdded()) {
            final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(fragment.getActivity());
            // A stored user preference wins; the resource boolean is only the default when the key
            // was never saved.
            final boolean offlineAccessActive = prefs.getBoolean(MyApp.getApp().getApplicationContext().getString(R.string.offline_access_frontpage),
                    MyApp.getApp().getApplicationContext().getResources().getBoolean(R.bool.offline_cache_frontpage));
            boolean stopAfterFirst = false;

            // Any subpage other than the white-label home subpage disables the prefetch below. A
            // null subpageUrl counts as the home feed.
            if (fragment.subpageUrl != null && !fragment.subpageUrl.equals(WhiteLabelHelper.getWhiteLabelHomeSubpage())) {
                stopAfterFirst = true;
            }

            if (fragment.type == -194734 && offlineAccessActive && !stopAfterFirst) {
                RebelUserInfo.cleanUnused();
                RebelUserInfo.markEveryFrontpageAsUnused();

                boolean tabletLayout = MyApp.getApp().getApplicationContext().getResources().getBoolean(R.bool.tablet);

                // At most 20 items are prefetched. A list of 35 sources gives size 20, and a list
                // of 8 gives size 8.
                int max_offline = 20;

                int size = this.response.getSourceList().size();

                if (size > max_offline) {
                    size = max_offline;
                }

                // Each item prefetches three things: its body, its front-page image and its big
                // image. The images are sized by the tablet flag and keyed by the item id. Each
                // element is cast to RebelBlocObject, so any other element type throws
                // ClassCastException.
                for (int i = 0; i < size; i++) {
                    RebelBlocObject object = (RebelBlocObject) this.response.getSourceList().get(i);
                    CacheUtils.prefetchBody(0, fragment.getActivity(), object);
                    CacheUtils.prefetchImage(0, fragment.getActivity(),
                            ((RebelBlocObject) this.response.getSourceList().get(i)).getFrontpageImage(tabletLayout), object.getId());
                    CacheUtils.prefetchImage(0, fragment.getActivity(),
                            ((RebelBlocObject) this.response.getSourceList().get(i)).getBigImage(tabletLayout), object.getId());
                }
            }
        }
    }
}
