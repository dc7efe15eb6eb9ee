// Stand-in for the YouTube player fragment: a plain support Fragment with no video surface;
// initialize calls the listener's onInitializationSuccess at once with a stand-in player that
// records the cue/load calls and the fullscreen settings.
package com.google.android.youtube.player;

import android.support.v4.app.Fragment;

/**
 * Fragment holding a video player.
 */
public class YouTubePlayerSupportFragment extends Fragment implements YouTubePlayer.Provider {
    private RecordingPlayer player;

    public static YouTubePlayerSupportFragment newInstance() {
        return new YouTubePlayerSupportFragment();
    }

    /**
     * The first call makes the player; later calls hand over the same one as restored.
     */
    @Override
    public void initialize(String developerKey, YouTubePlayer.OnInitializedListener listener) {
        boolean wasRestored = player != null;
        if (player == null) {
            player = new RecordingPlayer();
        }
        listener.onInitializationSuccess(this, player, wasRestored);
    }

    /**
     * The player given to the listener, or null before initialize.
     */
    public RecordingPlayer getPlayer() {
        return player;
    }

    /**
     * Player that only records what it is asked to do.
     */
    public static class RecordingPlayer implements YouTubePlayer {
        private int fullscreenControlFlags;
        private boolean showFullscreenButton = true;
        private String cuedVideoId;
        private String loadedVideoId;

        @Override
        public void addFullscreenControlFlag(int controlFlag) {
            fullscreenControlFlags |= controlFlag;
        }

        @Override
        public void setShowFullscreenButton(boolean show) {
            showFullscreenButton = show;
        }

        @Override
        public void cueVideo(String videoId) {
            cuedVideoId = videoId;
        }

        @Override
        public void loadVideo(String videoId) {
            loadedVideoId = videoId;
        }

        public int getFullscreenControlFlags() {
            return fullscreenControlFlags;
        }

        public boolean isShowFullscreenButton() {
            return showFullscreenButton;
        }

        /** The last video cued, or null. */
        public String getCuedVideoId() {
            return cuedVideoId;
        }

        /** The last video loaded, or null. */
        public String getLoadedVideoId() {
            return loadedVideoId;
        }
    }
}
