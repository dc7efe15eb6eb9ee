package com.fennovel.android.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Fragment that launches a new activity with the passed in intent when the fragment is visible.
 */
public class IntentWhenVisibleFragment extends BaseFragment {

    private Intent intent;

    /**
     * The intent is kept only in this field, not in the fragment arguments.
     */
    public IntentWhenVisibleFragment(Intent i)
    {
        this.intent = i;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Runs on every call with true, so the activity starts each time the page becomes visible,
        // not just once.
        if(isVisibleToUser)
            startActivity(intent);
    }

    @Override
    public String getFragmentTrackerName() {
        return null;
    }
}
