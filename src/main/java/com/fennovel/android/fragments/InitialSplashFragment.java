/*
 * Shows the welcome layout. A click on its get-started button asks a callback, supplied from
 * outside, to move to the next page.
 */
package com.fennovel.android.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.fennovel.android.R;
import com.fennovel.android.data.river.NextPageAdapterCallback;

public class InitialSplashFragment extends BaseFragment {

    /**
     * Set only through the setter. Until it is set, a click on the button does nothing.
     */
    private NextPageAdapterCallback adapterCallback;

    public NextPageAdapterCallback getAdapterCallback() {
        return adapterCallback;
    }

    public void setAdapterCallback(NextPageAdapterCallback adapterCallback) {
        this.adapterCallback = adapterCallback;
    }

    @Nullable
    @OnClick(R.id.getstarted_btn)
    void next(){
        // The null check keeps an early click from failing. The callback always receives the fixed
        // value 1.
        if(adapterCallback != null)
            adapterCallback.next(1);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.welcome_fragment, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public String getFragmentTrackerName() {
        return null;
    }
}
