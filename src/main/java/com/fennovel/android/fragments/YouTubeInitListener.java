/*
 * YouTube player init listener for PermalinkFragment. On success it sets a fullscreen control flag
 * and shows the fullscreen button.
 */
package com.fennovel.android.fragments;

import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;

final class YouTubeInitListener implements YouTubePlayer.OnInitializedListener {
    final PermalinkFragment fragment;
    final String videoId;

    YouTubeInitListener(PermalinkFragment fragment, String videoId) {
        this.fragment = fragment;
        this.videoId = videoId;
    }

    @Override
    public final void onInitializationSuccess(YouTubePlayer.Provider provider, YouTubePlayer youTubePlayer, boolean wasRestored) {
        youTubePlayer.addFullscreenControlFlag(2);
        youTubePlayer.setShowFullscreenButton(true);
        // cueVideo loads the video without starting playback. It is skipped when the player was
        // restored, so a restored player keeps its state.
        if (!wasRestored) {
            youTubePlayer.cueVideo(this.videoId);
        }
    }

    /**
     * Initialization failures are ignored and no video is shown.
     */
    @Override
    public final void onInitializationFailure(YouTubePlayer.Provider provider, YouTubeInitializationResult youTubeInitializationResult) {
    }
}
