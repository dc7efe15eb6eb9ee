/*
 * Background service that fetches the latest home posts for each widget id waiting in a static
 * queue. requestUpdate adds ids to the queue, and onStartCommand starts at most one worker thread,
 * guarded by updateRunning. The worker drains the queue and sends one asynchronous Retrofit
 * request per id, with a WidgetUpdateCallback that builds that widget's rows and views. The lock,
 * the flag and the queue are static, so every instance and thread shares them. Ids must be queued
 * before the service is started, or the worker finds nothing to do.
 */
package com.fennovel.android.appwidget;

import android.annotation.TargetApi;
import android.app.Service;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

import com.fennovel.android.R;
import com.fennovel.android.api.bootstrap_whitelabel.BootstrapWhitelabelAdapter;
import com.fennovel.android.api.bootstrap_whitelabel.BootstrapWhitelabelServices;
import com.fennovel.android.data.WhiteLabelHelper;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.Queue;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class WidgetFetchService extends Service implements Runnable {
    /**
     * This lock guards both updateRunning and pendingWidgetIds, which keeps the flag and the queue
     * consistent with each other.
     */
    private static final Object lock = new Object();
    private static boolean updateRunning = false;
    private static Queue<Integer> pendingWidgetIds = new LinkedList<>();

    //package-private
    int imageWidth;
    int imageHeight;
    ArrayList<ListItem> items = null;

    /**
     * This only adds ids to the queue; the caller must still start the service to get them
     * processed.
     */
    public static void requestUpdate(int[] arWidgetId) {
        synchronized (lock) {
            for (int wid : arWidgetId) {
                pendingWidgetIds.add(wid);
            }
        }
    }

    private static boolean hasPendingUpdates() {
        boolean has;

        synchronized (lock) {
            has = !pendingWidgetIds.isEmpty();

            // if there are no pending updates, the updateRunning flag should be set to false!
            if (!has) {
                // The flag is cleared under the same lock that reads the queue. An id queued
                // afterwards therefore lets the next onStartCommand start a new thread, and it
                // cannot be left behind.
                updateRunning = false;
            }
        }

        return has;
    }

    private static int pollWidgetId() {
        synchronized (lock) {
            int result;
            // An empty queue yields 0 rather than null, which would throw when unboxed to int.
            if (pendingWidgetIds.peek() == null) {
                result = 0;
            } else {
                result = pendingWidgetIds.poll();
            }
            return result;
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);

        /*
         * If there is already an update running, we should return early. Otherwise, we should flag
         * the updateRunning flag and start a new thread.
         */

        synchronized (lock) {
            if (!updateRunning) {
                updateRunning = true;
                new Thread(this).start();
            }
        }


        // If the process is killed, the system restarts the service and hands the last intent back
        // to it.
        return START_REDELIVER_INTENT;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Initialization code.
     */
    @Override
    public void onCreate() {
        // initialization
        imageWidth = Math.round(getResources().getDimension(R.dimen.widget_list_image_width));
        imageHeight = Math.round(getResources().getDimension(R.dimen.widget_list_image_height));
    }

    /**
     * This is the update function.
     */
    @Override
    public void run() {
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(this);

        // get all pending widget ids, and keep polling the queue.
        while (hasPendingUpdates()) {
            int widgetId = pollWidgetId();

            BootstrapWhitelabelServices.BootstrapWhitelabelService service = BootstrapWhitelabelAdapter.getRestAdapter()
                    .create(BootstrapWhitelabelServices.BootstrapWhitelabelService.class);
            WidgetUpdateCallback callback = new WidgetUpdateCallback(this, widgetId, appWidgetManager);

            int siteId = WhiteLabelHelper.getWhiteLabelSiteId();
            String subpage = WhiteLabelHelper.getWhiteLabelHomeSubpage();
            // An empty subpage is sent as null, so Retrofit leaves that parameter out.
            if (subpage.isEmpty()) {
                subpage = null;
            }

            // Asks for the first ITEMS_COUNT posts, starting at offset 0.
            service.getSitePosts(0, ListProvider.ITEMS_COUNT, null, siteId, subpage, callback);
        }
    }
}
