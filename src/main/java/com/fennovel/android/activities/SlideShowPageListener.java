/*
 * Page-change listener that updates the slideshow's page counter text when a page is selected;
 * scroll events are ignored.
 */
package com.fennovel.android.activities;

final class SlideShowPageListener implements android.support.v4.view.ViewPager.OnPageChangeListener {
    final SlideShowActivity activity;

    SlideShowPageListener(SlideShowActivity activity)
    {
        super();
        this.activity = activity;
        return;
    }

    @Override
    public void onPageScrollStateChanged(int state)
    {
        return;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
    {
        return;
    }

    @Override
    public void onPageSelected(int position)
    {
        // The zero-based position is shown one-based, so position 0 of 5 pages reads "1 of 5".
        this.activity.page.setText(new StringBuilder().append((position + 1)).append(" of ").append(this.activity.adapter.getCount()).toString());
        return;
    }
}
