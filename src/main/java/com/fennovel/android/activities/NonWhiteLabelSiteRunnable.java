/*
 * Runnable that opens RebelSite's default site, but only on builds that are not white-label. On
 * white-label builds it does nothing.
 */
package com.fennovel.android.activities;

final class NonWhiteLabelSiteRunnable implements Runnable {
    final RebelSite site;

    NonWhiteLabelSiteRunnable(RebelSite site)
    {
        super();
        this.site = site;
        return;
    }

    @Override
    public void run()
    {
        if (!com.fennovel.android.data.WhiteLabelHelper.isWhiteLabel()) {
            this.site.openDefaultSite();
        }
        return;
    }
}
