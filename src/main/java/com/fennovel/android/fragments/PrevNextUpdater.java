package com.fennovel.android.fragments;

import com.fennovel.android.data.RebelBlocObject;

import java.util.ArrayList;

/**
 * Shows the previous and next posts on the UI thread, once they are found off it. Skipped once
 * the fragment is detached.
 */
final class PrevNextUpdater implements Runnable {
    final PermalinkFragment fragment;
    final ArrayList<RebelBlocObject> list;
    final int index;
    final boolean forceRedraw;

    PrevNextUpdater(PermalinkFragment fragment, ArrayList<RebelBlocObject> list, int index, boolean forceRedraw) {
        this.fragment = fragment;
        this.list = list;
        this.index = index;
        this.forceRedraw = forceRedraw;
    }

    @Override
    public final void run() {
        if (fragment.isAdded()) {
            fragment.showNeighbours(list, index, forceRedraw);
        }
    }
}
