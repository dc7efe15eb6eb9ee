/*
 * Fills the side menu's navigation from subpages cached under "subpages", the key
 * StoreSubpagesTask writes. When nothing is cached, it requests the site's details for the
 * white-label site id, and SideMenuDetailsCallback fills the menu from the response.
 */
package com.fennovel.android.fragments;

import com.fennovel.android.api.site.SiteServices;
import com.fennovel.android.cache.ObjectDiskCacher;
import com.fennovel.android.data.WhiteLabelHelper;
import com.fennovel.android.util.FennoVelRequestUtils;

import java.util.ArrayList;

final class SideMenuLoadRunnable implements Runnable {
    final SideMenuFragment fragment;

    SideMenuLoadRunnable(SideMenuFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        ArrayList cachedSubpages = (ArrayList) ObjectDiskCacher.recoverObject("subpages");
        if(cachedSubpages == null) {
            SiteServices api = FennoVelRequestUtils.getRestAdapter().create(SiteServices.class);
            api.details(WhiteLabelHelper.getWhiteLabelSiteId(), new SideMenuDetailsCallback(this));
        } else {
            // A cache hit skips the network request entirely.
            fragment.fillNavigationMenu(cachedSubpages);
        }
    }
}
