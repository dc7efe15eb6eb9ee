/*
 * Runnable that adds a newly created site to MySitesFragment's list. It builds a site from the
 * NewSiteCreated event's id and name and appends it with addExtraSite. When no activity is
 * attached, it sets refreshPending instead.
 */
package com.fennovel.android.fragments;

import com.fennovel.android.events.NewSiteCreated;
import com.fennovel.android.site;

final class AddNewSiteRunnable implements Runnable {
    final MySitesFragment fragment;
    final NewSiteCreated event;

    AddNewSiteRunnable(MySitesFragment fragment, NewSiteCreated newSiteCreated) {
        this.fragment = fragment;
        this.event = newSiteCreated;
    }

    @Override
    public final void run() {
        // The adapter is touched only while an activity is attached; otherwise onResume reloads
        // the list.
        if (this.fragment.getActivity() != null) {
            site s = new site();
            s.setSiteid(this.event.siteid);
            // The int siteid also becomes the long id.
            s.setId((long) this.event.siteid);
            s.setName(this.event.sitename);
            s.setTitle(this.event.sitename);
            String display_logo = "";
            // The new site reuses the display logo of adapter item 0. If that item is null, the
            // logo stays the empty string.
            if (this.fragment.mysitesAdapter.getItem(0) != null) {
                display_logo = this.fragment.mysitesAdapter.getItem(0).getDisplay_logo();
            }
            s.setDisplay_logo(display_logo);
            this.fragment.mysitesAdapter.addExtraSite(s);
            return;
        }
        this.fragment.refreshPending = true;
    }
}
