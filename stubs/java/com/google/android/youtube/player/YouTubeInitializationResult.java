// Stand-in for the YouTube player's initialization outcome. The stand-in player never fails, so
// only success is named.
package com.google.android.youtube.player;

/**
 * Outcome of a player initialization.
 */
public enum YouTubeInitializationResult {
    SUCCESS
}
