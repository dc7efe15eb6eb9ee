/*
 * Runnable that shows or hides the add-post icon in RebelSite's options menu, depending on the
 * white-label setting, the kind of site and the user's permission.
 */
package com.fennovel.android.activities;

final class LateralPostRefreshRunnable implements Runnable {
    final RebelSite site;

    LateralPostRefreshRunnable(RebelSite site)
    {
        super();
        this.site = site;
        return;
    }

    @Override
    public void run()
    {
        try {
            // The add-post icon is hidden when posting is offered elsewhere or the user may not post here
            if (!com.fennovel.android.data.WhiteLabelHelper.isLateralAddPostEnabled()) {
                // With lateral add-post off, a user site shows the icon, and another site shows it
                // only with admin permission. With no options menu, nothing changes.
                if ((this.site.isUserSite) && (this.site.optionsMenu != null)) {
                    this.site.updateAddPostIcon(true);
                } else if (this.site.optionsMenu != null) {
                    if (!this.site.hasAdminPermission) {
                        this.site.updateAddPostIcon(false);
                    } else {
                        this.site.updateAddPostIcon(true);
                    }
                }
            } else {
                this.site.updateAddPostIcon(false);
            }
        } catch (NullPointerException e) {
            com.fennovel.android.util.Utils.printOrSendLog(e.getMessage());
        }
        return;
    }
}
