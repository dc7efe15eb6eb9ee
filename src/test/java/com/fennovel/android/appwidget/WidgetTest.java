/*
 * Exercises the home screen widget: creating it makes the provider start WidgetFetchService, whose
 * fetch fills the static WidgetProvider.mListItems, and a ListProvider from WidgetListService
 * builds rows from that list. A row's fill-in intent, read out of RemoteViews internals by
 * reflection, is used to open RebelSite on the post. The static list is then cleared so a fresh
 * ListProvider has to read the posts the fetch stored on the device. That static field is state
 * shared by the provider, the service and the list, so the steps only work in this order.
 */
package com.fennovel.android.appwidget;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RemoteViews;
import android.widget.TextView;

import com.fennovel.android.MyApp;
import com.fennovel.android.R;
import com.fennovel.android.activities.RebelSite;
import com.fennovel.android.fragments.ArticlePagerFragment;
import com.fennovel.android.stubserver.StubServerRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.List;

import static com.fennovel.android.TestSupport.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 23: the home screen widget lists the latest posts, opens one, and lists them again from the phone's copy. */
@RunWith(StubServerRunner.class)
public class WidgetTest {

    @Test
    public void widgetListsTheLatestPostsAndOpensOne() throws Exception {
        Context context = MyApp.getApp();
        shadowOf(AppWidgetManager.getInstance(context)).createWidget(WidgetProvider.class, R.layout.widget_layout);
        // The only sign checked of the widget's update is the service it started.
        Intent fetch = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(WidgetFetchService.class.getName(), fetch.getComponent().getClassName());
        // Robolectric does not run started services, so the service is built and given the
        // captured intent by hand, with start id 1.
        Robolectric.buildService(WidgetFetchService.class, fetch).create().startCommand(0, 1);
        // The fetch ends asynchronously; the looper idles until the static list holds posts.
        idleUntil(() -> WidgetProvider.mListItems != null && !WidgetProvider.mListItems.isEmpty());

        // The factory is cast to ListProvider so its data methods are called as the launcher
        // would: onDataSetChanged first, then getCount and getViewAt.
        ListProvider rows = (ListProvider) Robolectric.buildService(WidgetListService.class).create().get().onGetViewFactory(new Intent());
        rows.onDataSetChanged();
        assertEquals(3, rows.getCount());
        RemoteViews firstRow = rows.getViewAt(0);
        // apply inflates the row's RemoteViews into real views under a throwaway parent so their
        // texts can be read; the author line is the by_author string, a space, then the user name.
        View first = firstRow.apply(context, new FrameLayout(context));
        TextView headline = (TextView) first.findViewById(R.id.widget_listitem_headline);
        assertEquals("How to help an older cat settle into a new home", headline.getText().toString());
        assertEquals(context.getString(R.string.by_author) + " dodoeditor", ((TextView) first.findViewById(R.id.widget_listitem_author)).getText().toString());

        // Tapping the row opens the post over the site's home (its intent fills in the list's RebelSite template).
        Intent tap = new Intent(context, RebelSite.class).putExtras(fillIn(firstRow, R.id.widget_listitem_headline));
        // setup runs the activity up to resumed, so the row's extras alone must be enough to open
        // the post.
        RebelSite site = Robolectric.buildActivity(RebelSite.class, tap).setup().get();
        idleUntil(() -> site.getSupportFragmentManager().findFragmentById(R.id.content_layout) instanceof ArticlePagerFragment);

        // A new list, with no rows handed over, reads the posts the last fetch left on the phone.
        WidgetProvider.mListItems = null;
        // With mListItems null, onDataSetChanged has no rows handed over and must read the stored
        // copy, which can finish later, hence the idle loop on getCount.
        ListProvider offline = new ListProvider(context);
        offline.onDataSetChanged();
        idleUntil(() -> offline.getCount() == 3);
        TextView cached = (TextView) offline.getViewAt(0).apply(context, new FrameLayout(context)).findViewById(R.id.widget_listitem_headline);
        // The first stored headline equals the first fetched one, so the stored copy keeps the
        // posts' order.
        assertEquals(headline.getText().toString(), cached.getText().toString());
        // The post page was pushed onto the back stack over the site's home.
        assertTrue(site.getSupportFragmentManager().getBackStackEntryCount() > 0);
    }

    /** The fill-in intent that a row sets on one of its views (the launcher's list reads it when the view is tapped). */
    private static Intent fillIn(RemoteViews row, int viewId) throws Exception {
        // Walks the private mActions list of the RemoteViews; only actions whose own class
        // declares mResponse are click actions, while mViewId is declared on their superclass. The
        // first one for viewId wins, and none at all fails the test.
        for (Object action : (List<?>) field(RemoteViews.class, "mActions").get(row)) {
            Field response = fieldOrNull(action.getClass(), "mResponse");
            if (response != null && field(action.getClass().getSuperclass(), "mViewId").getInt(action) == viewId) {
                Object clickResponse = response.get(action);
                // The response object's mFillIntent is the intent whose extras the launcher merges
                // into the list's pending intent template.
                return (Intent) field(clickResponse.getClass(), "mFillIntent").get(clickResponse);
            }
        }
        throw new AssertionError("no fill-in intent on the row");
    }

    /**
     * getDeclaredField finds only fields declared on that exact class, not inherited ones, which
     * is why mViewId is looked up on the superclass; setAccessible lets private fields be read.
     */
    private static Field field(Class<?> type, String name) throws Exception {
        Field f = type.getDeclaredField(name);
        f.setAccessible(true);
        return f;
    }

    /**
     * Turns a missing field into null so actions of other kinds are skipped instead of ending the
     * search with an exception.
     */
    private static Field fieldOrNull(Class<?> type, String name) throws Exception {
        try {
            return field(type, name);
        } catch (NoSuchFieldException e) {
            return null;
        }
    }
}
