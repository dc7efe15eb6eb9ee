package com.fennovel.android.fragments;

import android.support.v4.app.DialogFragment;

import com.fennovel.android.MyApp;
import com.squareup.leakcanary.RefWatcher;

/**
 * Base class for dialog fragments. Watches each destroyed dialog fragment for leaks.
 */
public abstract class BaseDialogFragment extends DialogFragment {

    @Override
    public void onDestroy() {
        super.onDestroy();

        // No reference watcher may be available, in which case nothing is watched.
        RefWatcher refWatcher = MyApp.getRefWatcher(getActivity());
        if (refWatcher != null) {
            refWatcher.watch(this);
        }
    }
}
