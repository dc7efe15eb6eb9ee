/*
 * Checks the greenDAO-generated classes on a real SQLite database under Robolectric: a site, two
 * sub pages linked by the site's row id and a tag linked to one sub page are written through one
 * session and read through a second, so rows come from the database rather than the first
 * session's cache. The reads cover property queries, the site-to-sub-pages and sub-page-to-tags
 * relations, nullable columns left null, and deleting through an entity. DevOpenHelper creates the
 * tables when the database is first opened.
 */
package com.fennovel.android.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.database.sqlite.SQLiteDatabase;

import com.fennovel.android.site;
import com.fennovel.android.sub_page;
import com.fennovel.android.sub_page_tag;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Stores a site with its sub pages and a tag in a real SQLite database and reads them back.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class DaoStorageTest {

    @Test
    public void siteSubPagesAndTagsReadBack() {
        SQLiteDatabase db = new DaoMaster.DevOpenHelper(RuntimeEnvironment.getApplication(), "dao_test_db", null).getWritableDatabase();
        DaoSession session = new DaoMaster(db).newSession();

        site newSite = new site();
        newSite.setSiteid(42);
        newSite.setName("mysite");
        newSite.setCan_edit_site(true);
        session.getSiteDao().insert(newSite);
        // insert writes the database-assigned row id back into the entity; the sub pages use it as
        // their site link.
        assertNotNull(newSite.getId());

        // A null id lets the database assign one. Sports leaves created_ts, about_html, type and
        // the JSON field null so that their null round trip can be checked; subpageid is 7 and 8,
        // order 0 and 1.
        sub_page news = new sub_page(null, 1, 7, true, 1000L, "News", "news", "<p>about</p>", 42, 0, 2, "{}", newSite.getId());
        sub_page sports = new sub_page(null, 1, 8, false, null, "Sports", "sports", null, 42, 1, null, null, newSite.getId());
        session.getSub_pageDao().insert(news);
        // insertOrReplace with a null id inserts a new row and also assigns its id, which the tag
        // needs next.
        session.getSub_pageDao().insertOrReplace(sports);

        sub_page_tag tag = new sub_page_tag();
        tag.setTitle("football");
        tag.setSubpagetag_relation(sports.getId());
        session.getSub_page_tagDao().insert(tag);

        // A fresh session so every row comes from the database, not from the identity scope.
        DaoSession readSession = new DaoMaster(db).newSession();
        // unique returns the single row matching both conditions.
        site stored = readSession.getSiteDao().queryBuilder()
                .where(siteDao.Properties.Siteid.eq(42), siteDao.Properties.Name.eq("mysite")).unique();
        assertEquals(newSite.getId(), stored.getId());
        assertEquals(Boolean.TRUE, stored.getCan_edit_site());
        // is_banned was never set, so it reads back as null, not false.
        assertEquals(null, stored.getIs_banned());

        List<sub_page> pages = stored.getSubPages();
        assertEquals(2, pages.size());
        // The relation's order is not assumed; the page with subpageid 7 is News and the other is
        // Sports.
        sub_page first = pages.get(0).getSubpageid() == 7 ? pages.get(0) : pages.get(1);
        sub_page second = first == pages.get(0) ? pages.get(1) : pages.get(0);
        assertEquals("News", first.getTitle());
        assertEquals(Long.valueOf(1000L), first.getCreated_ts());
        assertEquals("<p>about</p>", first.getAbout_html());
        assertEquals(Integer.valueOf(2), first.getType());
        assertTrue(first.getIspublic());
        // News has no tags; the one tag row points at the Sports row id.
        assertEquals(0, first.getTags().size());
        assertEquals("Sports", second.getTitle());
        assertFalse(second.getIspublic());
        assertEquals(Integer.valueOf(1), second.getOrder());
        assertEquals(null, second.getType());
        assertEquals(1, second.getTags().size());
        assertEquals("football", second.getTags().get(0).getTitle());

        // Site row id plus order 1 matches only Sports, whose subpageid is 8.
        List<sub_page> byProperty = readSession.getSub_pageDao().queryBuilder()
                .where(sub_pageDao.Properties.SiteId.eq(stored.getId()), sub_pageDao.Properties.Order.eq(1)).list();
        assertEquals(1, byProperty.size());
        assertEquals(8, byProperty.get(0).getSubpageid());

        // Deleting through the entity removes the row.
        byProperty.get(0).delete();
        // Deleting Sports leaves only News among sub page rows.
        assertEquals(1, readSession.getSub_pageDao().count());
    }

}
