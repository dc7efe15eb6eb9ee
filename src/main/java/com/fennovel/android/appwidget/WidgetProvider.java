package com.fennovel.android.appwidget;

import android.annotation.TargetApi;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.widget.RemoteViews;

import com.fennovel.android.R;
import com.fennovel.android.activities.RebelSite;

import java.util.ArrayList;

/**
 * The home screen widget with the latest posts. Each update shows the list at once, from the rows
 * last built or else from the cached posts, and asks WidgetFetchService for fresh ones.
 */
@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class WidgetProvider extends AppWidgetProvider {

    /**
     * The rows last handed to buildUpdate. A new ListProvider starts from a copy of them.
     */
    static ArrayList<ListItem> mListItems;

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        super.onUpdate(context, appWidgetManager, appWidgetIds);
        for (int appWidgetId : appWidgetIds) {
            appWidgetManager.updateAppWidget(appWidgetId, buildUpdate(context, appWidgetId, mListItems));
        }
        WidgetFetchService.requestUpdate(appWidgetIds);
        context.startService(new Intent(context, WidgetFetchService.class));
    }

    /**
     * Builds the widget's views: the list fed by WidgetListService with the given rows, and a
     * click template that opens RebelSite, filled in by each row with its post.
     */
    static RemoteViews buildUpdate(Context context, int appWidgetId, ArrayList<ListItem> items) {
        mListItems = items;
        RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.widget_layout);

        Intent serviceIntent = new Intent(context, WidgetListService.class);
        serviceIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
        // The service keeps one ListProvider per distinct intent. A data uri new to each update
        // makes it create a provider that starts from these rows, not reuse one holding old rows.
        serviceIntent.setData(Uri.fromParts("content", appWidgetId + "-" + System.currentTimeMillis(), null));
        remoteViews.setRemoteAdapter(R.id.widget_listview, serviceIntent);

        Intent clickIntent = new Intent(context, RebelSite.class);
        PendingIntent clickTemplate = PendingIntent.getActivity(context, 0, clickIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        remoteViews.setPendingIntentTemplate(R.id.widget_listview, clickTemplate);
        return remoteViews;
    }
}
