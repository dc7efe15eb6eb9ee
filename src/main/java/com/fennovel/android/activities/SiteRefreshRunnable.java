/*
 * Runnable that calls RebelSite.refreshSite for the captured site, so a refresh can be passed
 * wherever a Runnable is accepted.
 */
package com.fennovel.android.activities;

final class SiteRefreshRunnable implements Runnable {
    final RebelSite site;

    SiteRefreshRunnable(RebelSite site)
    {
        super();
        this.site = site;
        return;
    }

    @Override
    public void run()
    {
        RebelSite.refreshSite(this.site);
        return;
    }
}
