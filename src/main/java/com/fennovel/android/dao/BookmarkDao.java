/*
 * Maps Bookmark objects to rows of the BOOKMARK table through greenDAO's AbstractDao. The library
 * calls bindValues to write an entity into an insert or update statement, and the readEntity
 * methods to build or refill an entity from a cursor. Both directions rely on one column order:
 * the ordinals in Properties, which match the CREATE TABLE in createTable. _querySite_Bookmarks
 * lists the bookmarks whose SITE_ID equals a given site id and reuses one built query for every
 * call.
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

import com.fennovel.android.Bookmark;

/**
 * DAO for table "BOOKMARK".
 */
public class BookmarkDao extends AbstractDao<Bookmark, Long> {

    public static final String TABLENAME = "BOOKMARK";

    /**
     * Properties of entity Bookmark.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each Property's first argument is its column index, so Id is column 0 and SiteId is
         * column 7; bindValues uses these indexes plus one, and readEntity uses them added to the
         * cursor offset.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property PostId = new Property(1, long.class, "postId", false, "POST_ID");
        public final static Property PostSiteId = new Property(2, long.class, "postSiteId", false, "POST_SITE_ID");
        public final static Property CreatedTs = new Property(3, Long.class, "createdTs", false, "CREATED_TS");
        public final static Property PostTitle = new Property(4, String.class, "postTitle", false, "POST_TITLE");
        public final static Property ImageUrl = new Property(5, String.class, "imageUrl", false, "IMAGE_URL");
        public final static Property Sync = new Property(6, Boolean.class, "sync", false, "SYNC");
        public final static Property SiteId = new Property(7, long.class, "siteId", false, "SITE_ID");
    }

    /**
     * Built lazily on the first _querySite_Bookmarks call inside a block synchronized on this DAO,
     * then reused.
     */
    private Query<Bookmark> site_BookmarksQuery;

    public BookmarkDao(DaoConfig config) {
        super(config);
    }

    public BookmarkDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists false the statement fails when the table already exists, so that form
        // suits only a new database.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"BOOKMARK\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"POST_ID\" INTEGER NOT NULL ," + // 1: postId
                "\"POST_SITE_ID\" INTEGER NOT NULL ," + // 2: postSiteId
                "\"CREATED_TS\" INTEGER ," + // 3: createdTs
                "\"POST_TITLE\" TEXT ," + // 4: postTitle
                "\"IMAGE_URL\" TEXT ," + // 5: imageUrl
                "\"SYNC\" INTEGER ," + // 6: sync
                "\"SITE_ID\" INTEGER NOT NULL);"); // 7: siteId
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"BOOKMARK\"";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, Bookmark entity) {
        // Clearing first matters because null fields skip their bind below; without it a value
        // bound for the previous entity on this reused statement would be written again.
        stmt.clearBindings();

        // A null id leaves parameter 1 unbound, so SQLite stores NULL into the INTEGER PRIMARY KEY
        // and assigns a new row id, which updateKeyAfterInsert then copies into the entity.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getPostId());
        stmt.bindLong(3, entity.getPostSiteId());

        Long createdTs = entity.getCreatedTs();
        if (createdTs != null) {
            stmt.bindLong(4, createdTs);
        }

        String postTitle = entity.getPostTitle();
        if (postTitle != null) {
            stmt.bindString(5, postTitle);
        }

        String imageUrl = entity.getImageUrl();
        if (imageUrl != null) {
            stmt.bindString(6, imageUrl);
        }

        Boolean sync = entity.getSync();
        if (sync != null) {
            // Stored as 1 or 0; a null sync leaves the column NULL, which readEntity turns back
            // into null rather than false.
            stmt.bindLong(7, sync ? 1L : 0L);
        }
        stmt.bindLong(8, entity.getSiteId());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is the cursor index of this entity's first column, so the key is read at offset
        // and, for example, siteId at offset + 7.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public Bookmark readEntity(Cursor cursor, int offset) {
        // NOT NULL columns are read with getLong directly; nullable ones check isNull first so an
        // absent value comes back as null. sync reads as true for any nonzero value.
        Bookmark entity = new Bookmark( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getLong(offset + 1), // postId
            cursor.getLong(offset + 2), // postSiteId
            cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3), // createdTs
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // postTitle
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // imageUrl
            cursor.isNull(offset + 6) ? null : cursor.getShort(offset + 6) != 0, // sync
            cursor.getLong(offset + 7) // siteId
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, Bookmark entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setPostId(cursor.getLong(offset + 1));
        entity.setPostSiteId(cursor.getLong(offset + 2));
        entity.setCreatedTs(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
        entity.setPostTitle(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setImageUrl(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setSync(cursor.isNull(offset + 6) ? null : cursor.getShort(offset + 6) != 0);
        entity.setSiteId(cursor.getLong(offset + 7));
    }

    @Override
    protected Long updateKeyAfterInsert(Bookmark entity, long rowId) {
        // rowId is SQLite's row id, which equals _id because that column is the INTEGER PRIMARY
        // KEY.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(Bookmark entity) {
        // Returns null both for a null entity and for one that has not been inserted yet.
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

    /** Internal query to resolve the "bookmarks" to-many relationship of site. */
    public List<Bookmark> _querySite_Bookmarks(long siteId) {
        synchronized (this) {
            if (site_BookmarksQuery == null) {
                QueryBuilder<Bookmark> queryBuilder = queryBuilder();
                // eq(null) only reserves parameter slot 0; the real site id is set on each call
                // below.
                queryBuilder.where(Properties.SiteId.eq(null));
                site_BookmarksQuery = queryBuilder.build();
            }
        }
        // forCurrentThread gives this thread its own copy of the shared query, so setting the
        // parameter here does not change what another thread binds. Example: siteId 5 runs the
        // query with SITE_ID = 5 and returns the matching bookmarks, or an empty list if there are
        // none.
        Query<Bookmark> query = site_BookmarksQuery.forCurrentThread();
        query.setParameter(0, siteId);
        return query.list();
    }

}
