/*
 * Lets the user pick one of three countries. Each button handler passes its country string from
 * resources to onCountrySelected. That method stores the string as the selected subpage, reruns
 * constant setup and, if a callback is set, moves to page 2 and triggers super-section selection.
 * The callback must be set through setAdapterCallback before the click for any navigation to
 * happen.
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
import com.fennovel.android.data.Constants_variants;
import com.fennovel.android.data.RebelUserInfo;
import com.fennovel.android.data.river.NextPageAdapterCallback;

public class SelectCountryFragment extends BaseFragment {

    private NextPageAdapterCallback adapterCallback;

    public NextPageAdapterCallback getAdapterCallback() {
        return adapterCallback;
    }

    public void setAdapterCallback(NextPageAdapterCallback adapterCallback) {
        this.adapterCallback = adapterCallback;
    }

    @Nullable
    @OnClick(R.id.usa_btn)
    void usaClicked() {
        onCountrySelected(getActivity().getString(R.string.usa));
    }

    /**
     * Without a callback the choice is still stored and constants are set up again, but the screen
     * does not advance.
     */
    private void onCountrySelected(String countrySelected) {
        RebelUserInfo.setSelectedSubPage(countrySelected);
        Constants_variants.setUpConstant();
        if (adapterCallback != null){
            // next(2) is called before superSectionSelection, and both calls go to the same
            // callback.
            adapterCallback.next(2);
            adapterCallback.superSectionSelection();
        }

    }

    @Nullable
    @OnClick(R.id.uk_btn)
    void ukClicked() {
        onCountrySelected(getActivity().getString(R.string.uk));
    }

    @Nullable
    @OnClick(R.id.ca_btn)
    void canadaClicked() {
        onCountrySelected(getActivity().getString(R.string.ca));
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.select_country_fragment,container,false);
        ButterKnife.bind(this,view);
        return view;
    }

    /**
     * Returns null, so anything reading the tracker name gets no name for this screen.
     */
    @Override
    public String getFragmentTrackerName() {
        //Not implemented required
        return null;
    }
}
