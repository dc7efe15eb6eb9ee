/*
 * Maps twitter_feed entities to the TWITTER_FEED table, which has a nullable integer primary key
 * _id and a required SITE_ID. The same column order appears in three places: the Properties
 * indexes, the statement bindings (positions 1 and 2) and the cursor reads (offset + 0 and offset
 * + 1). Changing one of them means changing all three. The row id is the entity's key, and it is
 * copied back into the entity after an insert. _querySite_TwitterFeeds lists the rows of one site
 * through a single query that is built once and shared.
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

import com.fennovel.android.twitter_feed;

/**
 * DAO for table "TWITTER_FEED".
 */
public class twitter_feedDao extends AbstractDao<twitter_feed, Long> {

    public static final String TABLENAME = "TWITTER_FEED";

    /**
     * Properties of entity twitter_feed.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Index 0 must match the cursor read at offset + 0; the true flag marks this as the
         * primary key, stored in column "_id".
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * A primitive long, so the property can never be null, matching the NOT NULL column.
         */
        public final static Property SiteId = new Property(1, long.class, "siteId", false, "SITE_ID");
    }

    /**
     * Built lazily on the first call of _querySite_TwitterFeeds and then reused by every thread;
     * the lock on this guards its creation.
     */
    private Query<twitter_feed> site_TwitterFeedsQuery;

    public twitter_feedDao(DaoConfig config) {
        super(config);
    }

    public twitter_feedDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true the statement reads CREATE TABLE IF NOT EXISTS "TWITTER_FEED"
        // (...), so calling it on an existing table does nothing.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"TWITTER_FEED\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"SITE_ID\" INTEGER NOT NULL);"); // 1: siteId
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"TWITTER_FEED\"";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, twitter_feed entity) {
        // The statement is compiled once and reused, so old bindings are cleared first. When id is
        // null, position 1 is left unbound (NULL), and SQLite then picks the INTEGER PRIMARY KEY
        // itself.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // siteId is bound every time, since the column rejects NULL.
        stmt.bindLong(2, entity.getSiteId());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key column may be NULL in a row that was read, so a null key is returned rather than
        // 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public twitter_feed readEntity(Cursor cursor, int offset) {
        twitter_feed entity = new twitter_feed( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getLong(offset + 1) // siteId
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, twitter_feed entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setSiteId(cursor.getLong(offset + 1));
    }

    @Override
    protected Long updateKeyAfterInsert(twitter_feed entity, long rowId) {
        // The new rowid becomes the entity's id, since an INTEGER PRIMARY KEY is the rowid; later
        // updates and deletes of this entity find its row by it.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(twitter_feed entity) {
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

    /** Internal query to resolve the "twitterFeeds" to-many relationship of site. */
    public List<twitter_feed> _querySite_TwitterFeeds(long siteId) {
        // The lock makes concurrent first calls build the query only once.
        synchronized (this) {
            if (site_TwitterFeedsQuery == null) {
                QueryBuilder<twitter_feed> queryBuilder = queryBuilder();
                // eq(null) only reserves parameter 0 in the built query; the real site id is set
                // per call below.
                queryBuilder.where(Properties.SiteId.eq(null));
                site_TwitterFeedsQuery = queryBuilder.build();
            }
        }
        // forCurrentThread gives this thread its own copy, so setting the parameter cannot race
        // another thread using the shared query.
        Query<twitter_feed> query = site_TwitterFeedsQuery.forCurrentThread();
        query.setParameter(0, siteId);
        return query.list();
    }

}
