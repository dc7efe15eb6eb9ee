/*
 * Removes the Login video view's background drawable; LoginVideoPreparedListener posts it to run
 * one second after playback starts.
 */
package com.fennovel.android.activities;

final class ClearVideoBackgroundRunnable implements Runnable {
	
	final LoginVideoPreparedListener preparedListener;
	
	ClearVideoBackgroundRunnable(LoginVideoPreparedListener preparedListener) {
		this.preparedListener = preparedListener;
	}
	@Override
	public void run() {
		this.preparedListener.login.videoView.setBackgroundDrawable(null);
	}
}
