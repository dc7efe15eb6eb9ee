package com.fennovel.android.activities;

import android.media.MediaPlayer;

/**
 * Error listener for the Login background video.
 */
final class LoginVideoErrorListener implements MediaPlayer.OnErrorListener {
	final Login	login;
	LoginVideoErrorListener(Login login) {
		this.login = login;
	}
	/**
	 * Returning true marks the error as handled, so MediaPlayer does not go on to call its
	 * completion listener.
	 */
	@Override
	public boolean onError(MediaPlayer player, int what, int extra) {
		return true; // Don't tell the user anything about the error.
	}
}
