/*
 * Background task that rebuilds the widget rows from the bootstrap response cached on disk, then
 * asks every widget to refresh. It reads the entry that BootstrapResponseCacher wrote and keeps at
 * most ListProvider.ITEMS_COUNT entries. It replaces provider.items only when the cache returns
 * something.
 */
package com.fennovel.android.appwidget;

import com.fennovel.android.api.bootstrap_whitelabel.GetBootstrapResponse;
import com.fennovel.android.cache.ObjectDiskCacher;
import com.fennovel.android.data.RebelBlocObject;

import java.util.ArrayList;
import java.util.List;

final class ListItemLoader implements Runnable {

    // references to parent
    final ListProvider provider;

    // construction
    ListItemLoader(ListProvider provider) {
        this.provider = provider;
    }

    @Override
    public final void run() {

        // The key must match the one in BootstrapResponseCacher. A missing entry yields null and
        // leaves the provider's items unchanged.
        GetBootstrapResponse response = (GetBootstrapResponse) ObjectDiskCacher.recoverObject("bootstrap_home_response" + Integer.toString(ListProvider.HOME_SITE_ID));

        if (response != null) {
            List<RebelBlocObject> rbObjects = response.getSourceList();

            int size;
            // The count is capped at ITEMS_COUNT. A 25-post list gives 10 rows, and a 3-post list
            // gives 3.
            if (rbObjects.size() < ListProvider.ITEMS_COUNT) {
                size = rbObjects.size();
            } else {
                size = ListProvider.ITEMS_COUNT;
            }

            ArrayList<ListItem> items = new ArrayList<ListItem>(size);

            for (int i = 0; i < size; i++) {
                RebelBlocObject rbObject = rbObjects.get(i);
                // Posts with no original user subsite get an empty author string, so the label
                // never shows null.
                String author = "";
                if (rbObject.getOriginalUserSubsite() != null) {
                    author = rbObject.getOriginalUserSubsite().getTitle();
                }
                ListItem listItem = new ListItem(rbObject.getHeadline(), author, rbObject.getImage300x(), rbObject);
                items.add(listItem);
            }
            provider.items = items;
        }

        // Runs even when the cache is empty, so the widgets still re-query the provider.
        provider.notifyWidgetDataChanged();
    }

}
