// Stand-in for the YouTube player interface: the calls the app makes on a player, and the
// provider and initialization listener types.
package com.google.android.youtube.player;

/**
 * A video player.
 */
public interface YouTubePlayer {

    void addFullscreenControlFlag(int controlFlag);

    void setShowFullscreenButton(boolean show);

    /** Loads the video without playing it. */
    void cueVideo(String videoId);

    /** Loads the video and plays it. */
    void loadVideo(String videoId);

    /**
     * What a player is initialized from.
     */
    interface Provider {
        void initialize(String developerKey, OnInitializedListener listener);
    }

    /**
     * Told whether initialization gave a player.
     */
    interface OnInitializedListener {
        void onInitializationSuccess(Provider provider, YouTubePlayer player, boolean wasRestored);

        void onInitializationFailure(Provider provider, YouTubeInitializationResult errorReason);
    }
}
