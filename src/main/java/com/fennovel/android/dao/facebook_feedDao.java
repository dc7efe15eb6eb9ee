/*
 * Maps facebook_feed objects to the FACEBOOK_FEED table, whose rows hold only a key and a required
 * SITE_ID. Entities go into statements through bindValues and come out of cursors through the
 * readEntity methods, both in the order of Properties. _querySite_FacebookFeeds lists the rows for
 * one site id.
 */
package com.fennovel.android.dao;

import java.util.List;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;
import de.greenrobot.dao.query.Query;
import de.greenrobot.dao.query.QueryBuilder;

import com.fennovel.android.facebook_feed;

/**
 * DAO for table "FACEBOOK_FEED".
 */
public class facebook_feedDao extends AbstractDao<facebook_feed, Long> {

    public static final String TABLENAME = "FACEBOOK_FEED";

    /**
     * Properties of entity facebook_feed.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property SiteId = new Property(1, long.class, "siteId", false, "SITE_ID");
    }

    /**
     * Built lazily by _querySite_FacebookFeeds under a lock on this DAO, then shared by all
     * threads.
     */
    private Query<facebook_feed> site_FacebookFeedsQuery;

    public facebook_feedDao(DaoConfig config) {
        super(config);
    }

    public facebook_feedDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // SITE_ID is NOT NULL, matching the primitive long that bindValues always binds.
        db.execSQL("CREATE TABLE " + constraint + "\"FACEBOOK_FEED\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"SITE_ID\" INTEGER NOT NULL);"); // 1: siteId
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"FACEBOOK_FEED\"";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, facebook_feed entity) {
        // Clearing first makes a null id bind as NULL, so SQLite assigns a fresh row id rather
        // than reusing the previous entity's.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getSiteId());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public facebook_feed readEntity(Cursor cursor, int offset) {
        // With offset 0 the key comes from column 0 and siteId from column 1; a NULL key stays
        // null.
        facebook_feed entity = new facebook_feed( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getLong(offset + 1) // siteId
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, facebook_feed entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setSiteId(cursor.getLong(offset + 1));
    }

    @Override
    protected Long updateKeyAfterInsert(facebook_feed entity, long rowId) {
        // Copies SQLite's new row id into the entity so getKey returns it from then on.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(facebook_feed entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }

    /** Internal query to resolve the "facebookFeeds" to-many relationship of site. */
    public List<facebook_feed> _querySite_FacebookFeeds(long siteId) {
        synchronized (this) {
            if (site_FacebookFeedsQuery == null) {
                QueryBuilder<facebook_feed> queryBuilder = queryBuilder();
                // eq(null) is only a placeholder for parameter 0, filled on each call.
                queryBuilder.where(Properties.SiteId.eq(null));
                site_FacebookFeedsQuery = queryBuilder.build();
            }
        }
        // Each thread works on its own copy, so setParameter here cannot change another caller's
        // site id. Example: siteId 3 returns every feed row whose SITE_ID is 3, or an empty list.
        Query<facebook_feed> query = site_FacebookFeedsQuery.forCurrentThread();
        query.setParameter(0, siteId);
        return query.list();
    }

}
