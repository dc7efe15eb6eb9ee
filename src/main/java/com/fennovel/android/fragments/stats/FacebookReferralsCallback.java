/*
 * Feeds a page referrals response into the referrals fragment's adapter. dataRefreshed is called
 * after both success and failure.
 */
package com.fennovel.android.fragments.stats;

import com.fennovel.android.api.stats.FacebookPageReferralsResponse;
import com.fennovel.android.util.Utils;

import java.util.ArrayList;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

final class FacebookReferralsCallback implements Callback {
    final FacebookReferralsFragment fragment;

    FacebookReferralsCallback(FacebookReferralsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void success(Object obj, Response response) {
        FacebookPageReferralsResponse referralsResponse = (FacebookPageReferralsResponse) obj;
        ArrayList list = fragment.buildItems(referralsResponse);
        FacebookReferralsFragment.ReferralsAdapter fragmentAdapter = fragment.adapter;
        // The built list replaces the adapter's items wholesale, and notifyDataSetChanged then
        // rebinds every row.
        fragmentAdapter.items = list;
        fragmentAdapter.notifyDataSetChanged();
        fragment.dataRefreshed();
    }

    @Override
    public final void failure(RetrofitError retrofitError) {
        Utils.printOrSendException(retrofitError);
        fragment.dataRefreshed();
    }
}
