/*
 * Routes a click on its view to DigitalAssetsFragment.addAsset; the ButterKnife
 * DebouncingOnClickListener base drops rapid repeat clicks before doClick runs.
 */
package com.fennovel.android.editor.digitalassets;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

final class AddAssetClickListener extends DebouncingOnClickListener {
    final DigitalAssetsFragment$$ViewBinder binder;
    final DigitalAssetsFragment fragment;

    AddAssetClickListener(DigitalAssetsFragment$$ViewBinder digitalAssetsFragment$$ViewBinder, DigitalAssetsFragment target) {
        this.binder = digitalAssetsFragment$$ViewBinder;
        this.fragment = target;
    }

    @Override
    public final void doClick(View view) {
        fragment.addAsset();
    }
}
