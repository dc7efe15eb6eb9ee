/*
 * Retrofit callback whose Boolean result decides which drafts screen RebelSite shows, passing the
 * back-stack choice through.
 */
package com.fennovel.android.activities;

import retrofit.Callback;

final class DraftsLoadCallback implements Callback {
    final RebelSite site;
    final int page;
    final boolean addToBackStack;

    DraftsLoadCallback(RebelSite site, int page, boolean addToBackStack)
    {
        super();
        this.site = site;
        this.page = page;
        this.addToBackStack = addToBackStack;
        return;
    }

    @Override
    public void failure(retrofit.RetrofitError error)
    {
        // Failures are only logged; no fragment is shown.
        com.fennovel.android.util.Utils.printOrSendException(error);
        return;
    }

    @Override
    public void success(Object result, retrofit.client.Response response)
    {
        // Example: a false result on a white-label build or a non-user site opens DraftsFragment
        // for the last own site at page 1. Any other case, such as a true result, opens the pager
        // below.
        if ((!((Boolean) result).booleanValue()) && ((com.fennovel.android.data.WhiteLabelHelper.isWhiteLabel()) || (!this.site.isUserSite))) {
            RebelSite.showFragment(this.site, com.fennovel.android.fragments.DraftsFragment.newInstance(com.fennovel.android.data.RebelUserInfo.getLastOwnSiteId(), 1, true), this.addToBackStack);
        } else {
            int siteId;
            // The pager uses the parent site on white-label builds and the last own site
            // otherwise, opened at the page captured in the constructor.
            if (!com.fennovel.android.data.WhiteLabelHelper.isWhiteLabel()) {
                siteId = com.fennovel.android.data.RebelUserInfo.getLastOwnSiteId();
            } else {
                siteId = com.fennovel.android.data.RebelUserInfo.getParentSiteId();
            }
            RebelSite.showFragment(this.site, com.fennovel.android.fragments.DraftPagerFragment.newInstance(this.page, siteId), this.addToBackStack);
        }
        return;
    }
}
