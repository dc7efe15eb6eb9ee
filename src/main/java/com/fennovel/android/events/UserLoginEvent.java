package com.fennovel.android.events;

/**
 * Event posted when the session changes. login is true when a user is logged in.
 */
public class UserLoginEvent {

	public boolean login;

	public UserLoginEvent(boolean login) {
		this.login = login;
	}

}
