/*
 * Maps instagram_feed objects to rows of the INSTAGRAM_FEED table through greenDAO's AbstractDao.
 * AbstractDao writes a row with bindValues and turns a cursor row back into an object with readKey
 * and readEntity. Each row holds a nullable _id key and a required SITE_ID number.
 * _querySite_InstagramFeeds returns the rows whose SITE_ID equals a given value, building its
 * query once and reusing it on later calls.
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

import com.fennovel.android.instagram_feed;

/**
 * DAO for table "INSTAGRAM_FEED".
 */
public class instagram_feedDao extends AbstractDao<instagram_feed, Long> {

    public static final String TABLENAME = "INSTAGRAM_FEED";

    /**
     * Properties of entity instagram_feed.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first Property argument is the column position: Id is read at cursor offset+0 and
         * bound at statement index 1, and SiteId at offset+1 and index 2.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property SiteId = new Property(1, long.class, "siteId", false, "SITE_ID");
    }

    /**
     * Built on the first call to _querySite_InstagramFeeds and then kept; creation is guarded by
     * synchronizing on this DAO.
     */
    private Query<instagram_feed> site_InstagramFeedsQuery;

    public instagram_feedDao(DaoConfig config) {
        super(config);
    }

    public instagram_feedDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"INSTAGRAM_FEED\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"SITE_ID\" INTEGER NOT NULL);"); // 1: siteId
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"INSTAGRAM_FEED\"";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, instagram_feed entity) {
        // Resetting the parameters first makes any column left unbound, such as a null id, go in
        // as NULL instead of keeping a value from the last use of this reused statement.
        stmt.clearBindings();

        Long id = entity.getId();
        // With no id, _id stays NULL and SQLite assigns the rowid, because an INTEGER PRIMARY KEY
        // column aliases it; updateKeyAfterInsert then copies that value back.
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
    public instagram_feed readEntity(Cursor cursor, int offset) {
        // The offset lets this entity's columns start part-way through a wider row: with offset 3,
        // id is read from column 3 and siteId from column 4.
        instagram_feed entity = new instagram_feed( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getLong(offset + 1) // siteId
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, instagram_feed entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setSiteId(cursor.getLong(offset + 1));
    }

    @Override
    protected Long updateKeyAfterInsert(instagram_feed entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(instagram_feed entity) {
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

    /** Internal query to resolve the "instagramFeeds" to-many relationship of site. */
    public List<instagram_feed> _querySite_InstagramFeeds(long siteId) {
        synchronized (this) {
            if (site_InstagramFeedsQuery == null) {
                QueryBuilder<instagram_feed> queryBuilder = queryBuilder();
                queryBuilder.where(Properties.SiteId.eq(null));
                site_InstagramFeedsQuery = queryBuilder.build();
            }
        }
        // forCurrentThread hands back a copy owned by the calling thread, so the parameter set
        // next does not disturb a call running on another thread; eq(null) above left that
        // parameter as placeholder 0.
        Query<instagram_feed> query = site_InstagramFeedsQuery.forCurrentThread();
        query.setParameter(0, siteId);
        return query.list();
    }

}
