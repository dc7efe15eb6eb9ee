/*
 * Loads one batch of drafts for the fragment. A first load that isn't forced is served from the
 * disk cache when that holds entries. Otherwise type 2 asks the whitelabel service for site
 * drafts, and type 1 asks for real drafts filtered by the selected sub-page, first fetching the
 * sub-page list if it is empty. Replies arrive through callbacks that reach the fragment through
 * this runnable.
 */
package com.fennovel.android.fragments;

import com.fennovel.android.cache.ObjectDiskCacher;
import com.fennovel.android.data.RebelBlocObject;
import com.fennovel.android.data.RebelUserInfo;
import com.fennovel.android.util.Utils;

import java.util.List;

import retrofit.Callback;

final class DraftsLoadRunnable implements Runnable {
        final DraftsFragment fragment;

        DraftsLoadRunnable(DraftsFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void run() {
            int currentPage = 0;
            long highestId = 0;

            // Get the pending refresh position
            if (fragment.pendingRefresh) {
                // When paging, the item count is sent as the page value: with 40 drafts shown the
                // next request sends 40, and highestId is the id of item 39.
                currentPage = fragment.adapter.getItemCount();

                if (fragment.adapter.getItemCount() > 0)
                    highestId = fragment.adapter.getItemId(fragment.adapter.getItemCount() - 1);
            }

            List cachedPages = null;
            // Paging never reads the cache, because the list isn't empty then.
            if (fragment.needsLoad && fragment.adapter.getItemCount() == 0 && !fragment.forceUpdate)
                cachedPages = ((List) ObjectDiskCacher.recoverObject(fragment.getCacheKey()));

            if (cachedPages != null && cachedPages.size() > 0) {
                fragment.needsLoad = false;
                fragment.displayDrafts(cachedPages);
            } else if (fragment.type == 2) {

                Callback c = new DraftsBootstrapCallback(this);

                // A later page also sends the first item's id and site id.
                if (currentPage > 0) {
                    RebelBlocObject post = fragment.adapter.getItem(0);
                    fragment.whitelabelService.getSiteDrafts(currentPage, 20, fragment.siteId, post.getId(), post.getSite_id(), c);

                } else
                    fragment.whitelabelService.getSiteDrafts(currentPage, 20, fragment.siteId, c);

            } else if (fragment.type == 1) {
                if (Utils.isEmpty(fragment.subPages)) {

                    Callback callbackStage = new StagesLoadCallback(this);
                    RebelUserInfo.getStages(fragment.getActivity(), fragment.siteId, callbackStage);
                }

                Callback r = new DraftsRealLoadCallback(this);
                String tagFilter = "";
                // Sub-page id 0 is the "all" entry added by StagesLoadCallback, so it sends no tag
                // filter.
                if (fragment.selectedSubPage != null && fragment.selectedSubPage.getId() != 0)
                    tagFilter = "~s:" + fragment.selectedSubPage.getId();

                fragment.whitelabelService.getRealDrafts(fragment.siteId, currentPage, 20, highestId, tagFilter, r);

            }
        }
    }
