/*
 * Hands each destroyed fragment to the app's leak watcher, if one is returned, and on every resume
 * reports a page view under the name the subclass supplies; subclasses overriding onResume must
 * call super so the tracking still runs.
 */
package com.fennovel.android.fragments;

import android.support.annotation.CallSuper;
import android.support.v4.app.Fragment;

import com.fennovel.android.MyApp;
import com.fennovel.android.util.RMTracker;
import com.squareup.leakcanary.RefWatcher;

/**
 * Base class for fragments. Watches each destroyed fragment for leaks and tracks page views on resume.
 */
public abstract class BaseFragment extends Fragment {

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Runs after super.onDestroy, once teardown is done; a null watcher skips the check.
        RefWatcher refWatcher = MyApp.getRefWatcher(getActivity());
        if (refWatcher != null) {
            refWatcher.watch(this);
        }
    }

    @CallSuper
    @Override
    public void onResume() {
        super.onResume();

        String trackName = getFragmentTrackerName();
        if (trackName != null) {
            RMTracker.getInstance().trackPageView(trackName);
        }
    }

    /**
     * Returning null keeps this fragment out of page-view tracking.
     */
    public abstract String getFragmentTrackerName();
}
