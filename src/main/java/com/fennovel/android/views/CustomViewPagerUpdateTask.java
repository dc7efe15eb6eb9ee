/*
 * Runnable that refreshes a CustomViewPager by calling populate and then updatePages on it.
 */
package com.fennovel.android.views;

final class CustomViewPagerUpdateTask implements Runnable {

    @Override final public void run() {
	view.populate();
	view.updatePages();
    }

    final CustomViewPager view;

    CustomViewPagerUpdateTask(final CustomViewPager view) {
	super();
	this.view = view;
    }
}
