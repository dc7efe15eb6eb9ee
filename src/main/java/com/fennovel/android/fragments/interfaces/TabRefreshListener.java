package com.fennovel.android.fragments.interfaces;

/**
 * Told by a profile tab when its refresh has finished, so the host can stop its spinner.
 */
public interface TabRefreshListener {
    void onRefreshFinished();
}
