/*
 * Runnable that calls updateCurrentSite only when the side menu's site-name view exists and still
 * shows empty text, so a name that is already filled is left alone.
 */
package com.fennovel.android.fragments;

final class SideMenuUpdateSiteRunnable implements Runnable {
    final SideMenuFragment fragment;

    SideMenuUpdateSiteRunnable(SideMenuFragment fragment) {
        this.fragment = fragment;
    }

    @Override // java.lang.Runnable
    public final void run() {
        if (this.fragment.lateralCurrentSiteName != null && this.fragment.lateralCurrentSiteName.getText().equals("")) {
            this.fragment.updateCurrentSite();
        }
    }
}
