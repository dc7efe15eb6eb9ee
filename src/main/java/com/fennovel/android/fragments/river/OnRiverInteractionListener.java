package com.fennovel.android.fragments.river;

/**
 * Implemented by an activity that hosts the river tab to act on the invite banner.
 */
public interface OnRiverInteractionListener {
    void onInviteAction();
}
