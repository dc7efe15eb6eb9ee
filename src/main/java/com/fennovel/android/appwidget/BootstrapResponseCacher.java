/*
 * Runnable that writes a fetched bootstrap response to the disk cache, so that ListItemLoader can
 * later rebuild the widget rows without going to the network.
 */
package com.fennovel.android.appwidget;

import com.fennovel.android.api.bootstrap_whitelabel.GetBootstrapResponse;
import com.fennovel.android.cache.ObjectDiskCacher;

final class BootstrapResponseCacher implements Runnable {

    // references to top-level parents
    final WidgetUpdateCallback callback;

    // fields
    final GetBootstrapResponse response;

    BootstrapResponseCacher(WidgetUpdateCallback callback, GetBootstrapResponse response) {
        this.callback = callback;
        this.response = response;
    }

    @Override
    public final void run() {
        // The key joins the prefix with HOME_SITE_ID, giving "bootstrap_home_response-1".
        // ListItemLoader reads back using the same key.
        ObjectDiskCacher.storeObject(response, "bootstrap_home_response" + Integer.toString(ListProvider.HOME_SITE_ID));
    }
}
