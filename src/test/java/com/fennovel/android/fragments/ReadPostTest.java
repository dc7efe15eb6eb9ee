package com.fennovel.android.fragments;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.fennovel.android.R;
import com.fennovel.android.TestSupport;
import com.fennovel.android.activities.RebelSite;
import com.fennovel.android.activities.Start;
import com.fennovel.android.data.RebelBlocObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;

import com.fennovel.android.stubserver.StubServerRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job 6: from the app's start, a tap on a post of the main list opens its page with its headline
 * and body; a swipe shows the next post of the list.
 */
@RunWith(StubServerRunner.class)
public class ReadPostTest {

    @Test
    public void tapPostShowsHeadlineAndBodyThenSwipeShowsNext() throws Exception {
        Start start = Robolectric.buildActivity(Start.class).setup().get();
        Intent next = shadowOf(start).getNextStartedActivity();
        RebelSite site = Robolectric.buildActivity(RebelSite.class, next).setup().get();
        RecyclerView list = (RecyclerView) site.findViewById(R.id.bootstrap_recycler_view);
        TestSupport.idleUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() >= 3
                && list.getChildCount() > 0 && tagged(list.getChildAt(0)) != null);
        View card = tagged(list.getChildAt(0));
        RebelBlocObject tapped = (RebelBlocObject) card.getTag(R.string.viewtag_post);
        card.performClick();

        TestSupport.idleUntil(() -> pager(site) != null && current(pager(site)) != null
                && current(pager(site)).getView() != null
                && tapped.getHeadline().equals(headline(current(pager(site)))));
        PermalinkFragment page = current(pager(site));
        String body = shadowOf((WebView) page.getView().findViewById(R.id.permalink_body)).getLastLoadDataWithBaseURL().data;
        assertTrue(body, body.contains(tapped.getDescription()));
        // The post's cover, 48x32 on the server, is shown.
        SimpleDraweeView cover = (SimpleDraweeView) page.getView().findViewById(R.id.mainImage);
        TestSupport.idleUntil(() -> shownImage(cover) != null);
        assertEquals(48, shownImage(cover).getWidth());

        ViewPager pager = pager(site);
        int first = pager.getCurrentItem();
        pager.setCurrentItem(first + 1);
        TestSupport.idleUntil(() -> current(pager) != null && current(pager).getView() != null
                && !headline(current(pager)).isEmpty() && !tapped.getHeadline().equals(headline(current(pager))));
        assertNotEquals(tapped.getHeadline(), headline(current(pager)));
        assertEquals(first + 1, pager.getCurrentItem());
    }

    private static View tagged(View card) {
        if (card.getTag(R.string.viewtag_post) instanceof RebelBlocObject) {
            return card;
        }
        if (card instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) card).getChildCount(); i++) {
                View found = tagged(((android.view.ViewGroup) card).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static Bitmap shownImage(SimpleDraweeView view) {
        Drawable image = ReflectionHelpers.<Drawable>getField(view.getHierarchy(), "mActualImageSettableDrawable").getCurrent();
        return image instanceof BitmapDrawable ? ((BitmapDrawable) image).getBitmap() : null;
    }

    private static ViewPager pager(RebelSite site) {
        return (ViewPager) site.findViewById(R.id.article_pager);
    }

    private static PermalinkFragment current(ViewPager pager) {
        if (pager.getAdapter() == null) {
            return null;
        }
        Object item = pager.getAdapter().instantiateItem(pager, pager.getCurrentItem());
        pager.getAdapter().finishUpdate(pager);
        return item instanceof PermalinkFragment ? (PermalinkFragment) item : null;
    }

    private static String headline(Fragment page) {
        return ((TextView) page.getView().findViewById(R.id.headline)).getText().toString();
    }
}
