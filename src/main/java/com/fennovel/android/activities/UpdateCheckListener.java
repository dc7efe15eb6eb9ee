/*
 * Receives the result of a version check and, when needed, shows UpdateDialogFragment on RebelSite
 * under the tag "update_dialog", passing on the mandatory flag and the details.
 */
package com.fennovel.android.activities;

import com.fennovel.android.fragments.UpdateDialogFragment;
import com.fennovel.android.util.VersionUtils;

final class UpdateCheckListener implements VersionUtils.UpdateCheckCallback {
    final RebelSite site;

    UpdateCheckListener(RebelSite site)
    {
        super();
        this.site = site;
        return;
    }

    @Override
    public void updateChecked(boolean updateAvailable, boolean dismissed, boolean mandatory, String details)
    {
        // Example: an update that is available but was dismissed shows no dialog.
        if ((updateAvailable) && (!dismissed)) {
            UpdateDialogFragment.newInstance(mandatory, details).show(this.site.getSupportFragmentManager(), "update_dialog");
        }
        return;
    }
}
