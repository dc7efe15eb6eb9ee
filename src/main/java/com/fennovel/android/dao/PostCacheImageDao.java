/*
 * Maps PostCacheImage objects to the POST_CACHE_IMAGE table, whose rows pair a POST_ID with a
 * CACHE_IMAGE_ID, both required. bindValues and the readEntity methods use the column order of
 * Properties. _queryCacheImage_CacheImagePost lists every row pointing at one CacheImage id,
 * through a query built once and copied per thread.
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

import com.fennovel.android.PostCacheImage;

/**
 * DAO for table "POST_CACHE_IMAGE".
 */
public class PostCacheImageDao extends AbstractDao<PostCacheImage, Long> {

    public static final String TABLENAME = "POST_CACHE_IMAGE";

    /**
     * Properties of entity PostCacheImage.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property PostId = new Property(1, long.class, "postId", false, "POST_ID");
        public final static Property CacheImageId = new Property(2, long.class, "cacheImageId", false, "CACHE_IMAGE_ID");
    }

    /**
     * Built on first use inside a block synchronized on this DAO, then reused by every call.
     */
    private Query<PostCacheImage> CacheImage_CacheImagePostQuery;

    public PostCacheImageDao(DaoConfig config) {
        super(config);
    }

    public PostCacheImageDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists false, creating a table that already exists fails.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"POST_CACHE_IMAGE\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"POST_ID\" INTEGER NOT NULL ," + // 1: postId
                "\"CACHE_IMAGE_ID\" INTEGER NOT NULL);"); // 2: cacheImageId
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"POST_CACHE_IMAGE\"";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, PostCacheImage entity) {
        // Clearing first keeps a previous entity's id from being reused when this entity's id is
        // null.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // Both ids are primitives and always bound, matching the NOT NULL columns.
        stmt.bindLong(2, entity.getPostId());
        stmt.bindLong(3, entity.getCacheImageId());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public PostCacheImage readEntity(Cursor cursor, int offset) {
        // offset is the index of _id in the cursor, so postId is read at offset + 1 and
        // cacheImageId at offset + 2.
        PostCacheImage entity = new PostCacheImage( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getLong(offset + 1), // postId
            cursor.getLong(offset + 2) // cacheImageId
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, PostCacheImage entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setPostId(cursor.getLong(offset + 1));
        entity.setCacheImageId(cursor.getLong(offset + 2));
    }

    @Override
    protected Long updateKeyAfterInsert(PostCacheImage entity, long rowId) {
        // _id is the INTEGER PRIMARY KEY, so SQLite's row id is the entity's key.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(PostCacheImage entity) {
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

    /** Internal query to resolve the "cacheImagePost" to-many relationship of CacheImage. */
    public List<PostCacheImage> _queryCacheImage_CacheImagePost(long cacheImageId) {
        synchronized (this) {
            if (CacheImage_CacheImagePostQuery == null) {
                QueryBuilder<PostCacheImage> queryBuilder = queryBuilder();
                // eq(null) reserves parameter 0; each call binds its own cacheImageId below.
                queryBuilder.where(Properties.CacheImageId.eq(null));
                CacheImage_CacheImagePostQuery = queryBuilder.build();
            }
        }
        // The per-thread copy lets concurrent callers bind different ids. Example: cacheImageId 12
        // returns all rows with CACHE_IMAGE_ID 12, or an empty list when there are none.
        Query<PostCacheImage> query = CacheImage_CacheImagePostQuery.forCurrentThread();
        query.setParameter(0, cacheImageId);
        return query.list();
    }

}
