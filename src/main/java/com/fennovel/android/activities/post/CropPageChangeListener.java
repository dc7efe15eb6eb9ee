package com.fennovel.android.activities.post;

import android.support.design.widget.TabLayout;

import com.fennovel.android.fragments.CropToolFragment;

/**
 * Keeps the tabs in step with the pager and stores the crop of the page being left before the
 * new page becomes current.
 */
final class CropPageChangeListener extends TabLayout.TabLayoutOnPageChangeListener {
    final CropToolActivity cropToolActivity;

    CropPageChangeListener(CropToolActivity cropToolActivity, TabLayout tabs) {
        super(tabs);
        this.cropToolActivity = cropToolActivity;
    }

    /**
     * The "next" menu item stores the crop itself and sets disableSaveCrop, so the store here is
     * skipped once.
     */
    @Override public void onPageSelected(int position) {
        super.onPageSelected(position);
        cropToolActivity.saveCropValue(cropToolActivity.currentPage);
        cropToolActivity.currentPage = position;
        // The cropper keeps one crop window for all its views, which the neighbouring page that
        // the pager lays out next takes; after that layout the new page's own window is set again.
        final CropToolFragment page = ((CropToolActivity.CropCollectionPagerAdapter) cropToolActivity.mViewPager.getAdapter()).getFragments().get(position);
        cropToolActivity.mViewPager.post(new Runnable() {
            @Override public void run() {
                page.getCropImageView().setFixedAspectRatio(true);
            }
        });
    }
}
