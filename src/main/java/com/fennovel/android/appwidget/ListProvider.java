/*
 * Supplies the rows for the home-screen widget's collection view. The host calls onDataSetChanged,
 * then getCount and getViewAt for each position. Rows come from the items list, which starts as a
 * copy of WidgetProvider.mListItems, or which ListItemLoader fills from the disk cache on a
 * background thread. Each row shows a headline, an author and a picture. The picture is the cached
 * thumbnail when one exists, or else a down-sampled placeholder. Every row carries a fill-in
 * intent that opens RebelSite with the source object. When a position is past the loaded items,
 * all widgets are told to reload.
 */
package com.fennovel.android.appwidget;

import android.annotation.TargetApi;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;

import com.fennovel.android.R;
import com.fennovel.android.activities.RebelSite;
import com.fennovel.android.cache.ObjectDiskCacher;
import com.fennovel.android.util.BitmapUtils;
import com.fennovel.android.util.Utils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class ListProvider implements RemoteViewsService.RemoteViewsFactory {
    private Context context = null;
    private Bitmap placeholderBitmap;
    /**
     * The maximum number of rows. The fetch request and both loaders cap their lists to this
     * value.
     */
    public static final int ITEMS_COUNT = 10;
    /**
     * The pseudo site id used only to build the disk-cache key for the home bootstrap response.
     */
    public static final int HOME_SITE_ID = -1;
    /**
     * The boolean extra that marks a RebelSite launch as coming from the widget.
     */
    public static final String EXTRA_FROM_WIDGET = "appwidgetsource";

    /**
     * Package-private so that ListItemLoader can swap in a new list from its own thread.
     */
    ArrayList<ListItem> items; //package-private

    public ListProvider(Context context) {
        this.context = context;
        items = new ArrayList<>();
        if(WidgetProvider.mListItems != null) {
            // Copies the shared static list, so later changes to WidgetProvider.mListItems do not
            // alter this factory's rows.
            items = new ArrayList<>(WidgetProvider.mListItems);
        }
    }

    public void onCreate() {
    }

    public void onDataSetChanged() {
        // Loads from disk only when no rows exist. Once the loader fills items and notifies, the
        // next call skips loading.
        if(items.size() == 0) {
            new Thread(new ListItemLoader(this)).start();
        }
    }

    public void onDestroy() {
    }

    public int getCount() {
        return items.size();
    }

    public RemoteViews getViewAt(int position) {
        RemoteViews rv = new RemoteViews(
                context.getPackageName(),
                R.layout.widget_list_item
        );

        // The host may ask for a position that items no longer covers, for example after the list
        // was replaced with a shorter one.
        if (position < items.size()) {
            //Fill the layout
            ListItem listItem = items.get(position);
            rv.setTextViewText(R.id.widget_listitem_headline, listItem.headline);
            rv.setTextViewText(R.id.widget_listitem_author, context.getString(R.string.by_author) + " " + listItem.author);

            SerializableBitmap bitmap = null;
            if(!Utils.isEmpty(listItem.imageUrl)) {
                try {
                    // Thumbnails are cached under their URL-encoded image URL as
                    // SerializableBitmap objects. A miss returns null and falls through to the
                    // placeholder.
                    bitmap = (SerializableBitmap) ObjectDiskCacher.recoverObject(URLEncoder.encode(listItem.imageUrl, "UTF-8"));
                } catch (UnsupportedEncodingException e) {
                    Utils.printOrSendException(e);
                }
            }

            if(bitmap != null) {
                rv.setImageViewBitmap(R.id.widget_listitem_picture, bitmap.bitmap);

            } else {
                // The placeholder is decoded once per factory and reused for every row with no
                // cached image.
                if(placeholderBitmap == null) {
                    //Decode from empty_photo resource
                    int imageViewWidth = Math.round(context.getResources().getDimension(R.dimen.widget_list_image_width));
                    int imageViewHeight = Math.round(context.getResources().getDimension(R.dimen.widget_list_image_height));

                    BitmapFactory.Options options = new BitmapFactory.Options();
                    // The first pass reads only the image dimensions, which lets the sample size
                    // be chosen without allocating pixels.
                    options.inJustDecodeBounds = true;
                    BitmapFactory.decodeResource(context.getResources(), R.drawable.empty_photo, options);

                    //Calculate inSampleSize
                    int inSampleSize = BitmapUtils.calculateInSampleSize(options, imageViewWidth, imageViewHeight);

                    //Decode bitmap
                    options.inJustDecodeBounds = false;
                    // RGB_565 uses 2 bytes per pixel instead of 4, which halves the memory the
                    // placeholder needs.
                    options.inPreferredConfig = Bitmap.Config.RGB_565;
                    options.inSampleSize = inSampleSize;
                    options.inDither = true;

                    placeholderBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.empty_photo, options);
                }
                rv.setImageViewBitmap(R.id.widget_listitem_picture, placeholderBitmap);
            }

            //Next, we set a fill-intent which will be used to fill-in the pending intent template
            //which is set on the collection view in WidgetProvider.
            Intent intent = new Intent(context, RebelSite.class);
            // Fills in the pending-intent template set on the list view. Each row's intent carries
            // its own source object.
            intent.putExtra("rebelbloc", listItem.sourceObject);
            intent.putExtra(EXTRA_FROM_WIDGET, true);

            //Make it possible to distinguish the individual on-click
            //action of a given item
            rv.setOnClickFillInIntent(R.id.widget_listitem_picture, intent);
            rv.setOnClickFillInIntent(R.id.widget_listitem_headline, intent);
            rv.setOnClickFillInIntent(R.id.widget_listitem_author, intent);

        } else {
            //Position is past the loaded items: ask the widgets to reload their data
            notifyWidgetDataChanged();
        }

        return rv;
    }

    /**
     * Notifies every instance of WidgetProvider. The host then calls onDataSetChanged on the
     * widget_listview factory.
     */
    final void notifyWidgetDataChanged() {
        AppWidgetManager aMgr = AppWidgetManager.getInstance(context);
        int[] arwId = aMgr.getAppWidgetIds(new ComponentName(context, WidgetProvider.class));
        for(int id : arwId) {
            aMgr.notifyAppWidgetViewDataChanged(id, R.id.widget_listview);
        }
    }

    public RemoteViews getLoadingView() {
        return new RemoteViews(
                context.getPackageName(),
                R.layout.widget_list_item_loading
        );
    }

    public int getViewTypeCount() {
        return 1;
    }

    /**
     * The position serves as the id. hasStableIds still returns true, so ids follow list order
     * rather than the post.
     */
    public long getItemId(int position) {
        return position;
    }

    public boolean hasStableIds() {
        return true;
    }
}
