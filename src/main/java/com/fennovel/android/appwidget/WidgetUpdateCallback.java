/*
 * Retrofit callback for one widget's post fetch. On success it caches the whole response on a side
 * thread, builds up to ITEMS_COUNT ListItems into the service's shared items list, and prefetches
 * each thumbnail at the widget image size. It then rebuilds that widget's RemoteViews and pushes
 * them. The service is stopped after both success and failure.
 */
package com.fennovel.android.appwidget;

import android.appwidget.AppWidgetManager;
import android.widget.RemoteViews;

import com.fennovel.android.R;
import com.fennovel.android.api.bootstrap_whitelabel.GetBootstrapResponse;
import com.fennovel.android.cache.CacheUtils;
import com.fennovel.android.data.RebelBlocObject;
import com.fennovel.android.util.Utils;

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

final class WidgetUpdateCallback implements Callback {

    // references to top-level parent
    final WidgetFetchService service;

    // fields
    final int appWidgetId;
    final AppWidgetManager appWidgetManager;

    // constructor
    WidgetUpdateCallback(WidgetFetchService service, int appWidgetId, AppWidgetManager appWidgetManager) {
        this.service = service;
        this.appWidgetId = appWidgetId;
        this.appWidgetManager = appWidgetManager;
    }


    @Override
    public final void success(Object o, Response response) {
        // Unchecked cast; the callback is only registered for getSitePosts.
        GetBootstrapResponse gbresponse = (GetBootstrapResponse) o;

        // store bootstrap response on cache.
        new Thread(new BootstrapResponseCacher(this, gbresponse)).start();

        List<RebelBlocObject> rbObjects = gbresponse.getSourceList();

        int size; // how many items should we get?
        // The count is capped at ITEMS_COUNT, just as in ListItemLoader.
        if (rbObjects.size() < ListProvider.ITEMS_COUNT) {
            size = rbObjects.size();
        } else {
            size = ListProvider.ITEMS_COUNT;
        }

        // Replaces the service's list. With several widget ids in flight, each callback overwrites
        // what the last one built.
        service.items = new ArrayList<ListItem>(size);
        CacheUtils.clean(1);

        for (int i = 0; i < size; i++) {
            RebelBlocObject rbObject = rbObjects.get(i);

            String imageUrl = rbObject.getImage300x();

            // load author
            String author = "";
            if (rbObject.getOriginalUserSubsite() != null) {
                author = rbObject.getOriginalUserSubsite().getTitle();
            }

            service.items.add(new ListItem(rbObject.getHeadline(), author, imageUrl, rbObject));

            if (!Utils.isEmpty(imageUrl)) {
                // Thumbnails are fetched at the widget's image size and stored for ListProvider to
                // recover by URL. Posts without an image URL are skipped.
                CacheUtils.prefetchImage(1, service, imageUrl, service.imageWidth, service.imageHeight, rbObject.getId());
            }
        }

        if(service.items != null) {
            RemoteViews remoteViews = WidgetProvider.buildUpdate(service, appWidgetId, service.items);

            // The list data is refreshed before the views are set on this widget id alone.
            if (remoteViews != null) {
                // Instruct the widget manager to update the widget

                appWidgetManager.notifyAppWidgetViewDataChanged(appWidgetId, R.id.widget_listview);
                // Update only the widget instance identified by appWidgetId.
                appWidgetManager.updateAppWidget(appWidgetId, remoteViews);
            }
        }

        // stopSelf() takes no start id, so the service stops after this widget's update whatever
        // requests came later.
        service.stopSelf();
    }

    @Override
    public final void failure(RetrofitError error) {
        // no data to show; stop the service.
        service.stopSelf();
    }
}
