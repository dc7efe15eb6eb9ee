package com.fennovel.android.events;

/**
 * Event carrying the id and name of a site the user has just launched.
 */
public class NewSiteCreated {

	public int siteid;
	public String sitename;

	public NewSiteCreated(int siteid, String sitename) {
		this.siteid = siteid;
		this.sitename = sitename;
	}

}
