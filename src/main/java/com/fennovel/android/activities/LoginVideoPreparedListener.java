/*
 * Starts the Login screen's video once the player is prepared: it calls abandonAudioFocus, loops
 * playback, starts the video view, and posts ClearVideoBackgroundRunnable on a Handler to clear
 * the view's background one second later.
 */
package com.fennovel.android.activities;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;

final class LoginVideoPreparedListener implements MediaPlayer.OnPreparedListener {
	
	final Login login;
	
	LoginVideoPreparedListener(Login login) {
		this.login = login;
	}
	@Override
	public void onPrepared(MediaPlayer player) {
        ((AudioManager)  this.login.getSystemService(Context.AUDIO_SERVICE)).abandonAudioFocus(null);
		player.setLooping(true);
		login.videoView.start();
		
		// Clear the video view's background one second after playback starts
		new Handler().postDelayed(new ClearVideoBackgroundRunnable(this), 1000);
	}
}
