/*
 * Finishes setting up AssetsPagerFragment once a request returns a Boolean. It builds the pager
 * adapter, links the tabs to the pager and opens the tab given by assetType. Failures are only
 * reported through Utils.
 */
package com.fennovel.android.editor.digitalassets;

import android.os.Build;
import android.support.v7.app.AppCompatActivity;

import com.fennovel.android.R;
import com.fennovel.android.util.RMFontUtils;
import com.fennovel.android.util.Utils;
import com.fennovel.android.utils.FontVariants;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

final class AssetsPagerLoadCallback implements Callback<Boolean> {
    final AssetsPagerFragment fragment;

    AssetsPagerLoadCallback(AssetsPagerFragment fragment) {
        this.fragment = fragment;
    }


    @Override
    public final void success(Boolean isUser, Response response) {
        // A detached fragment has no activity, so a late reply is dropped.
        if (fragment.getActivity() == null) {
            return;
        }
        fragment.pagerAdapter = new AssetsPagerFragment.AssetsPagerAdapter(fragment.getActivity().getSupportFragmentManager(), isUser, fragment.fromSource);
        fragment.mViewPager.setAdapter(fragment.pagerAdapter);
        fragment.mTabs.setTabTextColors(fragment.getResources().getColorStateList(R.color.tab_text_color));
        fragment.mTabs.setupWithViewPager(fragment.mViewPager);
        RMFontUtils.setFont(fragment.getActivity(), fragment.mTabs, FontVariants.CONTENT_FONT);
        // assetType is used directly as the page index.
        fragment.mViewPager.setCurrentItem(fragment.assetType);
        // On API 21 and above the shadow moves from the action bar to the tabs, so it sits below
        // them.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            ((AppCompatActivity) fragment.getActivity()).getSupportActionBar().setElevation(0);
            fragment.mTabs.setElevation(fragment.getResources().getDimension(R.dimen.actionbar_default_elevation));
        }
    }

    @Override
    public final void failure(RetrofitError error) {
        Utils.printOrSendException(error);
    }
}
