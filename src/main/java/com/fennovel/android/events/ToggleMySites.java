package com.fennovel.android.events;

/**
 * Event asking the side menu to fold its list of the user's sites. The action is 0, the code
 * SideMenuFragment reads as a collapse.
 */
public class ToggleMySites {

	private int action;

	public int getAction() {
		return action;
	}

}
