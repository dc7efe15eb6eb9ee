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

    public IntentWhenVisibleFragment() {
    }

    /**
     * The intent travels in the arguments too, so a recreated fragment still has it.
     */
    public IntentWhenVisibleFragment(Intent i)
    {
        this.intent = i;
        Bundle args = new Bundle();
        args.putParcelable("intent", i);
        setArguments(args);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        intent = getArguments().getParcelable("intent");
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
