package com.fennovel.android.events;

/**
 * Event posted (sticky) when the user's list of sites has been refreshed.
 */
public class RebelUserSitesUpdated {

	public boolean updated;

	public RebelUserSitesUpdated(boolean updated) {
		this.updated = updated;
	}

}
